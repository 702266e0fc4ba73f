/*
 * Binds the viewer-gallery layout. It either inflates R.layout.fragment_viewer_gallery or accepts
 * an existing view, then resolves six child views by ID and wraps them together with the
 * ConstraintLayout root. bind checks each lookup in turn and stops at the first failure, throwing
 * a NullPointerException that names the absent resource. Only when all six resolve does it call
 * the private constructor. Each lookup is assigned to the type its field declares, so a view of a
 * different type under that ID fails with ClassCastException.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;
import com.otaliastudios.zoom.ZoomImageView;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

public final class FragmentViewerGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get just the base View API for this element.
   */
  @NonNull
  public final View bgCodeDetail;

  @NonNull
  public final AppCompatImageButton btnCodeDetailClose;

  @NonNull
  public final ScrollGalleryView galleryImages;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * one shows or hides them together.
   */
  @NonNull
  public final Group grpCodeDetail;

  @NonNull
  public final ZoomImageView imgCodeDetail;

  @NonNull
  public final RecyclerView rvSubCompData;

  private FragmentViewerGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgCodeDetail, @NonNull AppCompatImageButton btnCodeDetailClose,
      @NonNull ScrollGalleryView galleryImages, @NonNull Group grpCodeDetail,
      @NonNull ZoomImageView imgCodeDetail, @NonNull RecyclerView rvSubCompData) {
    this.rootView = rootView;
    this.bgCodeDetail = bgCodeDetail;
    this.btnCodeDetailClose = btnCodeDetailClose;
    this.galleryImages = galleryImages;
    this.grpCodeDetail = grpCodeDetail;
    this.imgCodeDetail = imgCodeDetail;
    this.rvSubCompData = rvSubCompData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, not the parent; when
    // attachToParent is true, the parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_viewer_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewerGalleryBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Any break leaves the block with id set to the lookup that failed; with all six views
    // present, the return below runs and the throw after the block is never reached.
    missingId: {
      id = R.id.bg_code_detail;
      View bgCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (bgCodeDetail == null) {
        break missingId;
      }

      id = R.id.btn_code_detail_close;
      AppCompatImageButton btnCodeDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeDetailClose == null) {
        break missingId;
      }

      id = R.id.gallery_images;
      ScrollGalleryView galleryImages = ViewBindings.findChildViewById(rootView, id);
      if (galleryImages == null) {
        break missingId;
      }

      id = R.id.grp_code_detail;
      Group grpCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (grpCodeDetail == null) {
        break missingId;
      }

      id = R.id.img_code_detail;
      ZoomImageView imgCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgCodeDetail == null) {
        break missingId;
      }

      id = R.id.rv_sub_comp_data;
      RecyclerView rvSubCompData = ViewBindings.findChildViewById(rootView, id);
      if (rvSubCompData == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout assumes that is the layout's top element.
      return new FragmentViewerGalleryBinding((ConstraintLayout) rootView, bgCodeDetail,
          btnCodeDetailClose, galleryImages, grpCodeDetail, imgCodeDetail, rvSubCompData);
    }
    // For example, if only rv_sub_comp_data is missing, the first five lookups pass, id ends as
    // R.id.rv_sub_comp_data, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
