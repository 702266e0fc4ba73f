/*
 * Binds R.layout.item_gallery_content_description, whose root is a plain TextView exposed both
 * through getRoot and as lblDesc. bind checks that the view is non-null and casts it; nothing is
 * looked up by ID.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.libraries.xt.ar.R;

public final class ItemGalleryContentDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView object as rootView.
   */
  @NonNull
  public final TextView lblDesc;

  private ItemGalleryContentDescriptionBinding(@NonNull TextView rootView,
      @NonNull TextView lblDesc) {
    this.rootView = rootView;
    this.lblDesc = lblDesc;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it afterwards if attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_gallery_content_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryContentDescriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to TextView also accepts subclasses of TextView; any other view type throws
    // ClassCastException.
    TextView lblDesc = (TextView) rootView;

    return new ItemGalleryContentDescriptionBinding((TextView) rootView, lblDesc);
  }
}
