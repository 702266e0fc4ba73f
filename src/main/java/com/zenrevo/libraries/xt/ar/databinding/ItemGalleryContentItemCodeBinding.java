/*
 * Binds R.layout.item_gallery_content_item_code, a layout consisting of one TextView that serves
 * as both getRoot and lblItemCode. Inflation follows the same path as the other single-view
 * bindings: inflate, optionally add to the parent, then null-check and cast in bind.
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

public final class ItemGalleryContentItemCodeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Shares its object with rootView, because bind assigns the same cast view to both.
   */
  @NonNull
  public final TextView lblItemCode;

  private ItemGalleryContentItemCodeBinding(@NonNull TextView rootView,
      @NonNull TextView lblItemCode) {
    this.rootView = rootView;
    this.lblItemCode = lblItemCode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_content_item_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding bind(@NonNull View rootView) {
    // A null view triggers a NullPointerException with the message rootView instead of a failed
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A TextView or any subclass passes this cast; other view types throw ClassCastException.
    TextView lblItemCode = (TextView) rootView;

    return new ItemGalleryContentItemCodeBinding((TextView) rootView, lblItemCode);
  }
}
