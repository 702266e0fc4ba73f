/*
 * Binds R.layout.item_ar_layer, a layout made of a single MaterialTextView that is exposed only
 * through getRoot. Both inflate overloads end in bind, which rejects null and casts the view
 * without any child lookup.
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

public final class ItemArLayerBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ItemArLayerBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from it while
    // keeping the text view itself as the returned view.
    View root = inflater.inflate(R.layout.item_ar_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArLayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a MaterialTextView makes this cast throw ClassCastException.
    return new ItemArLayerBinding((MaterialTextView) rootView);
  }
}
