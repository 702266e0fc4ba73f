/*
 * Binds R.layout.item_gallery_content_button_video, a layout that is a single MaterialButton,
 * available both through getRoot and as the public btnVideo field. Both inflate overloads finish
 * in bind, which only null-checks and casts.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;

public final class ItemGalleryContentButtonVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Refers to the same view as rootView; there is no separate child.
   */
  @NonNull
  public final MaterialButton btnVideo;

  private ItemGalleryContentButtonVideoBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton btnVideo) {
    this.rootView = rootView;
    this.btnVideo = btnVideo;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the button as the returned view; attaching with
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gallery_content_button_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException for any view that is not a MaterialButton.
    MaterialButton btnVideo = (MaterialButton) rootView;

    return new ItemGalleryContentButtonVideoBinding((MaterialButton) rootView, btnVideo);
  }
}
