/*
 * Binds the fragment_ar_freeze layout to typed fields. These cover a zoomable frame image, PDF and
 * video action buttons, a loader made of a background view, a progress bar and a grouping helper,
 * and a sub-component list with its empty-state label. inflate builds the tree and hands the root
 * to bind. bind looks up all twelve children in a fixed order and either returns a fully populated
 * binding or throws on the first one that is missing. Every field is final and set once in the
 * private constructor, so a binding never holds a partial set of views.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.otaliastudios.zoom.ZoomImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArFreezeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnPdf;

  @NonNull
  public final FloatingActionButton btnVideo;

  /**
   * The two Guideline fields are ConstraintLayout positioning helpers, yet they are looked up and
   * required like any other child.
   */
  @NonNull
  public final Guideline gdlH25;

  @NonNull
  public final Guideline gdlH75;

  /**
   * Group is a ConstraintLayout helper that applies its visibility to the views it references;
   * which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group grpLoader;

  @NonNull
  public final ZoomImageView imgFrame;

  @NonNull
  public final ConstraintLayout layoutScene;

  @NonNull
  public final ConstraintLayout layoutSubcomponents;

  @NonNull
  public final MaterialTextView lblSubComponentsEmpty;

  @NonNull
  public final ProgressBar prgBgLoader;

  @NonNull
  public final RecyclerView rvSubComponents;

  @NonNull
  public final View viewBgLoader;

  /**
   * Receives every child already resolved by bind; being private, it is reached only through bind
   * or inflate.
   */
  private FragmentArFreezeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnPdf, @NonNull FloatingActionButton btnVideo,
      @NonNull Guideline gdlH25, @NonNull Guideline gdlH75, @NonNull Group grpLoader,
      @NonNull ZoomImageView imgFrame, @NonNull ConstraintLayout layoutScene,
      @NonNull ConstraintLayout layoutSubcomponents,
      @NonNull MaterialTextView lblSubComponentsEmpty, @NonNull ProgressBar prgBgLoader,
      @NonNull RecyclerView rvSubComponents, @NonNull View viewBgLoader) {
    this.rootView = rootView;
    this.btnPdf = btnPdf;
    this.btnVideo = btnVideo;
    this.gdlH25 = gdlH25;
    this.gdlH75 = gdlH75;
    this.grpLoader = grpLoader;
    this.imgFrame = imgFrame;
    this.layoutScene = layoutScene;
    this.layoutSubcomponents = layoutSubcomponents;
    this.lblSubComponentsEmpty = lblSubComponentsEmpty;
    this.prgBgLoader = prgBgLoader;
    this.rvSubComponents = rvSubComponents;
    this.viewBgLoader = viewBgLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root pick up layout params without being added; the
    // addView below then attaches it, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_ar_freeze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArFreezeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one reports its resource name.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the view that failed.
    missingId: {
      id = R.id.btn_pdf;
      FloatingActionButton btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.btn_video;
      FloatingActionButton btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.gdl_h_25;
      Guideline gdlH25 = ViewBindings.findChildViewById(rootView, id);
      if (gdlH25 == null) {
        break missingId;
      }

      id = R.id.gdl_h_75;
      Guideline gdlH75 = ViewBindings.findChildViewById(rootView, id);
      if (gdlH75 == null) {
        break missingId;
      }

      id = R.id.grp_loader;
      Group grpLoader = ViewBindings.findChildViewById(rootView, id);
      if (grpLoader == null) {
        break missingId;
      }

      id = R.id.img_frame;
      // The result is checked against ZoomImageView on assignment, so a different view type under
      // img_frame throws ClassCastException instead of breaking out.
      ZoomImageView imgFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgFrame == null) {
        break missingId;
      }

      id = R.id.layout_scene;
      ConstraintLayout layoutScene = ViewBindings.findChildViewById(rootView, id);
      if (layoutScene == null) {
        break missingId;
      }

      id = R.id.layout_subcomponents;
      ConstraintLayout layoutSubcomponents = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubcomponents == null) {
        break missingId;
      }

      id = R.id.lbl_sub_components_empty;
      MaterialTextView lblSubComponentsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lblSubComponentsEmpty == null) {
        break missingId;
      }

      id = R.id.prg_bg_loader;
      ProgressBar prgBgLoader = ViewBindings.findChildViewById(rootView, id);
      if (prgBgLoader == null) {
        break missingId;
      }

      id = R.id.rv_sub_components;
      RecyclerView rvSubComponents = ViewBindings.findChildViewById(rootView, id);
      if (rvSubComponents == null) {
        break missingId;
      }

      id = R.id.view_bg_loader;
      // View is the least specific type, so any widget under view_bg_loader satisfies this lookup.
      View viewBgLoader = ViewBindings.findChildViewById(rootView, id);
      if (viewBgLoader == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new FragmentArFreezeBinding((ConstraintLayout) rootView, btnPdf, btnVideo, gdlH25,
          gdlH75, grpLoader, imgFrame, layoutScene, layoutSubcomponents, lblSubComponentsEmpty,
          prgBgLoader, rvSubComponents, viewBgLoader);
    }
    // id holds the last resource tried, e.g. R.id.rv_sub_components if only that child was absent,
    // so the message ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
