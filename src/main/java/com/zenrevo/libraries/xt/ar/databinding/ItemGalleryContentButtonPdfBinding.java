/*
 * Binds R.layout.item_gallery_content_button_pdf, whose root is a MaterialButton, and exposes that
 * button twice: through getRoot and as btnPdf. bind does no ID lookups; it only checks for null
 * and casts.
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

public final class ItemGalleryContentButtonPdfBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Same object as rootView, because bind passes one cast view for both.
   */
  @NonNull
  public final MaterialButton btnPdf;

  private ItemGalleryContentButtonPdfBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton btnPdf) {
    this.rootView = rootView;
    this.btnPdf = btnPdf;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_content_button_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding bind(@NonNull View rootView) {
    // Null input is reported as a NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of another type fails here with ClassCastException before any binding is built.
    MaterialButton btnPdf = (MaterialButton) rootView;

    return new ItemGalleryContentButtonPdfBinding((MaterialButton) rootView, btnPdf);
  }
}
