/*
 * Wraps a layout whose root is itself a MaterialTextView, so the binding holds that single view
 * and no children. inflate loads R.layout.item_ar_data_release and passes the result to bind,
 * which only casts it.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemArDataReleaseBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ItemArDataReleaseBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArDataReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArDataReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflated text view is added to parent by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_ar_data_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArDataReleaseBinding bind(@NonNull View rootView) {
    // A null view is reported as a NullPointerException with the message rootView, before any cast
    // is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a MaterialTextView.
    return new ItemArDataReleaseBinding((MaterialTextView) rootView);
  }
}
