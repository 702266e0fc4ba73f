/*
 * Wraps the fragment_ar_live layout so callers get typed references to its views instead of
 * looking each one up themselves. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Bind checks every required view in turn and
 * fails on the first id it cannot find, so a returned binding never holds a null reference. After
 * that the binding is a holder of fixed references: the views themselves can change, but the
 * fields keep pointing at the same objects.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * The only constructor is private and is called only from bind. So every instance has passed all
 * of bind's lookups, and each public field is non-null.
 */
public final class FragmentArLiveBinding implements ViewBinding {
  /**
   * The layout root is kept private and reached through getRoot. Bind casts it to
   * ConstraintLayout, so a layout whose root is another class cannot produce a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnFreeze;

  @NonNull
  public final Button btnMenuOverflowPdf;

  @NonNull
  public final MaterialButton btnMenuOverflowVideo;

  @NonNull
  public final FloatingActionButton btnPdf;

  @NonNull
  public final FloatingActionButton btnVideo;

  @NonNull
  public final MaterialCardView cardScanner;

  /**
   * Guideline is a ConstraintLayout helper that other views in the layout can constrain against.
   * It is still a real child view, which is why bind can look it up like any other view.
   */
  @NonNull
  public final Guideline gdlH25;

  @NonNull
  public final Guideline gdlH75;

  @NonNull
  public final Guideline gdlVToolbar;

  /**
   * A ConstraintLayout Group applies a visibility change to the views that its layout XML
   * references. Toggling one of these fields can therefore show or hide several views at once
   * without touching them one by one.
   */
  @NonNull
  public final Group grpLoader;

  @NonNull
  public final Group grpLoaderFreeze;

  @NonNull
  public final Group grpScanBounds;

  @NonNull
  public final Group grpSubComponentsEmpty;

  @NonNull
  public final MaterialButtonToggleGroup gtbArLayers;

  @NonNull
  public final AppCompatImageView icSubComponentsEmpty;

  @NonNull
  public final AppCompatImageView imgFrameRecognized;

  @NonNull
  public final AppCompatImageView imgScanBoundBottomEnd;

  @NonNull
  public final AppCompatImageView imgScanBoundBottomStart;

  @NonNull
  public final AppCompatImageView imgScanBoundTopEnd;

  @NonNull
  public final AppCompatImageView imgScanBoundTopStart;

  @NonNull
  public final LinearLayout layoutFrameRecognized;

  @NonNull
  public final ConstraintLayout layoutMenuOverflow;

  @NonNull
  public final ConstraintLayout layoutScannerFrame;

  @NonNull
  public final ConstraintLayout layoutScene;

  @NonNull
  public final ConstraintLayout layoutSubcomponents;

  @NonNull
  public final MaterialTextView lblBgLoader;

  @NonNull
  public final MaterialTextView lblSubComponentsEmpty;

  @NonNull
  public final ProgressBar prgBgLoader;

  @NonNull
  public final ProgressBar prgBgLoaderFreeze;

  @NonNull
  public final RecyclerView rvSubComponents;

  @NonNull
  public final AppCompatSpinner spnArLayer;

  /**
   * The binding only holds this reference. Nothing here sets a renderer or starts or stops its
   * rendering.
   */
  @NonNull
  public final GLSurfaceView surfaceRenderer;

  @NonNull
  public final MaterialButton tglArLayerBottom;

  @NonNull
  public final MaterialButton tglArLayerMiddle;

  @NonNull
  public final MaterialButton tglArLayerTop;

  @NonNull
  public final TextView txtFrameRecognized;

  @NonNull
  public final TextView txtFrameRecognizedDevice;

  @NonNull
  public final View viewBgLoader;

  @NonNull
  public final View viewBgLoaderFreeze;

  @NonNull
  public final View viewScannerBar;

  /**
   * Parameters are assigned strictly by position. Several share a type, such as the
   * MaterialButtons or the ConstraintLayouts, so swapping two of them in bind's call would still
   * compile but would wire a field to the wrong view. The order here and in bind's final call must
   * stay in step.
   */
  private FragmentArLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnFreeze, @NonNull Button btnMenuOverflowPdf,
      @NonNull MaterialButton btnMenuOverflowVideo, @NonNull FloatingActionButton btnPdf,
      @NonNull FloatingActionButton btnVideo, @NonNull MaterialCardView cardScanner,
      @NonNull Guideline gdlH25, @NonNull Guideline gdlH75, @NonNull Guideline gdlVToolbar,
      @NonNull Group grpLoader, @NonNull Group grpLoaderFreeze, @NonNull Group grpScanBounds,
      @NonNull Group grpSubComponentsEmpty, @NonNull MaterialButtonToggleGroup gtbArLayers,
      @NonNull AppCompatImageView icSubComponentsEmpty,
      @NonNull AppCompatImageView imgFrameRecognized,
      @NonNull AppCompatImageView imgScanBoundBottomEnd,
      @NonNull AppCompatImageView imgScanBoundBottomStart,
      @NonNull AppCompatImageView imgScanBoundTopEnd,
      @NonNull AppCompatImageView imgScanBoundTopStart, @NonNull LinearLayout layoutFrameRecognized,
      @NonNull ConstraintLayout layoutMenuOverflow, @NonNull ConstraintLayout layoutScannerFrame,
      @NonNull ConstraintLayout layoutScene, @NonNull ConstraintLayout layoutSubcomponents,
      @NonNull MaterialTextView lblBgLoader, @NonNull MaterialTextView lblSubComponentsEmpty,
      @NonNull ProgressBar prgBgLoader, @NonNull ProgressBar prgBgLoaderFreeze,
      @NonNull RecyclerView rvSubComponents, @NonNull AppCompatSpinner spnArLayer,
      @NonNull GLSurfaceView surfaceRenderer, @NonNull MaterialButton tglArLayerBottom,
      @NonNull MaterialButton tglArLayerMiddle, @NonNull MaterialButton tglArLayerTop,
      @NonNull TextView txtFrameRecognized, @NonNull TextView txtFrameRecognizedDevice,
      @NonNull View viewBgLoader, @NonNull View viewBgLoaderFreeze, @NonNull View viewScannerBar) {
    this.rootView = rootView;
    this.btnFreeze = btnFreeze;
    this.btnMenuOverflowPdf = btnMenuOverflowPdf;
    this.btnMenuOverflowVideo = btnMenuOverflowVideo;
    this.btnPdf = btnPdf;
    this.btnVideo = btnVideo;
    this.cardScanner = cardScanner;
    this.gdlH25 = gdlH25;
    this.gdlH75 = gdlH75;
    this.gdlVToolbar = gdlVToolbar;
    this.grpLoader = grpLoader;
    this.grpLoaderFreeze = grpLoaderFreeze;
    this.grpScanBounds = grpScanBounds;
    this.grpSubComponentsEmpty = grpSubComponentsEmpty;
    this.gtbArLayers = gtbArLayers;
    this.icSubComponentsEmpty = icSubComponentsEmpty;
    this.imgFrameRecognized = imgFrameRecognized;
    this.imgScanBoundBottomEnd = imgScanBoundBottomEnd;
    this.imgScanBoundBottomStart = imgScanBoundBottomStart;
    this.imgScanBoundTopEnd = imgScanBoundTopEnd;
    this.imgScanBoundTopStart = imgScanBoundTopStart;
    this.layoutFrameRecognized = layoutFrameRecognized;
    this.layoutMenuOverflow = layoutMenuOverflow;
    this.layoutScannerFrame = layoutScannerFrame;
    this.layoutScene = layoutScene;
    this.layoutSubcomponents = layoutSubcomponents;
    this.lblBgLoader = lblBgLoader;
    this.lblSubComponentsEmpty = lblSubComponentsEmpty;
    this.prgBgLoader = prgBgLoader;
    this.prgBgLoaderFreeze = prgBgLoaderFreeze;
    this.rvSubComponents = rvSubComponents;
    this.spnArLayer = spnArLayer;
    this.surfaceRenderer = surfaceRenderer;
    this.tglArLayerBottom = tglArLayerBottom;
    this.tglArLayerMiddle = tglArLayerMiddle;
    this.tglArLayerTop = tglArLayerTop;
    this.txtFrameRecognized = txtFrameRecognized;
    this.txtFrameRecognizedDevice = txtFrameRecognizedDevice;
    this.viewBgLoader = viewBgLoader;
    this.viewBgLoaderFreeze = viewBgLoaderFreeze;
    this.viewScannerBar = viewScannerBar;
  }

  /**
   * Returns the same object that was passed to bind, typed as the layout's root class, so callers
   * can attach it without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. With no parent, LayoutInflater cannot build layout
   * params for the root, so the root's layout_* attributes from XML are not applied until the view
   * is added somewhere.
   */
  @NonNull
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets LayoutInflater turn the root's layout_* attributes into matching
   * layout params. Attaching is done here by hand rather than by the inflater, and only after
   * inflation finishes.
   */
  @NonNull
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. LayoutInflater returns the parent instead of the new root when
    // it attaches, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.fragment_ar_live, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view by id beneath rootView, in a fixed order, and builds the binding
   * only if every lookup succeeds. For example, if the layout lacks only btn_pdf, the fourth
   * lookup returns null, control leaves the block with id set to R.id.btn_pdf, and the exception
   * names that resource.
   */
  @NonNull
  public static FragmentArLiveBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // A break from this labelled block skips the return and lands on the error path below. The
    // block can only end normally by returning a binding.
    missingId: {
      // Lookups run in the same order as the fields. When several views are missing, only the
      // first one in this order is reported.
      id = R.id.btn_freeze;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view that has this id but a different class throws ClassCastException here rather than
      // taking the missing-view path.
      FloatingActionButton btnFreeze = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeze == null) {
        break missingId;
      }

      id = R.id.btn_menu_overflow_pdf;
      Button btnMenuOverflowPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuOverflowPdf == null) {
        break missingId;
      }

      id = R.id.btn_menu_overflow_video;
      MaterialButton btnMenuOverflowVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuOverflowVideo == null) {
        break missingId;
      }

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

      id = R.id.card_scanner;
      MaterialCardView cardScanner = ViewBindings.findChildViewById(rootView, id);
      if (cardScanner == null) {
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

      id = R.id.gdl_v_toolbar;
      Guideline gdlVToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gdlVToolbar == null) {
        break missingId;
      }

      id = R.id.grp_loader;
      Group grpLoader = ViewBindings.findChildViewById(rootView, id);
      if (grpLoader == null) {
        break missingId;
      }

      id = R.id.grp_loader_freeze;
      Group grpLoaderFreeze = ViewBindings.findChildViewById(rootView, id);
      if (grpLoaderFreeze == null) {
        break missingId;
      }

      id = R.id.grp_scan_bounds;
      Group grpScanBounds = ViewBindings.findChildViewById(rootView, id);
      if (grpScanBounds == null) {
        break missingId;
      }

      id = R.id.grp_sub_components_empty;
      Group grpSubComponentsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (grpSubComponentsEmpty == null) {
        break missingId;
      }

      id = R.id.gtb_ar_layers;
      MaterialButtonToggleGroup gtbArLayers = ViewBindings.findChildViewById(rootView, id);
      if (gtbArLayers == null) {
        break missingId;
      }

      id = R.id.ic_sub_components_empty;
      AppCompatImageView icSubComponentsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (icSubComponentsEmpty == null) {
        break missingId;
      }

      id = R.id.img_frame_recognized;
      AppCompatImageView imgFrameRecognized = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameRecognized == null) {
        break missingId;
      }

      id = R.id.img_scan_bound_bottom_end;
      AppCompatImageView imgScanBoundBottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgScanBoundBottomEnd == null) {
        break missingId;
      }

      id = R.id.img_scan_bound_bottom_start;
      AppCompatImageView imgScanBoundBottomStart = ViewBindings.findChildViewById(rootView, id);
      if (imgScanBoundBottomStart == null) {
        break missingId;
      }

      id = R.id.img_scan_bound_top_end;
      AppCompatImageView imgScanBoundTopEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgScanBoundTopEnd == null) {
        break missingId;
      }

      id = R.id.img_scan_bound_top_start;
      AppCompatImageView imgScanBoundTopStart = ViewBindings.findChildViewById(rootView, id);
      if (imgScanBoundTopStart == null) {
        break missingId;
      }

      id = R.id.layout_frame_recognized;
      LinearLayout layoutFrameRecognized = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrameRecognized == null) {
        break missingId;
      }

      id = R.id.layout_menu_overflow;
      ConstraintLayout layoutMenuOverflow = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuOverflow == null) {
        break missingId;
      }

      id = R.id.layout_scanner_frame;
      ConstraintLayout layoutScannerFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutScannerFrame == null) {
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

      id = R.id.lbl_bg_loader;
      MaterialTextView lblBgLoader = ViewBindings.findChildViewById(rootView, id);
      if (lblBgLoader == null) {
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

      id = R.id.prg_bg_loader_freeze;
      ProgressBar prgBgLoaderFreeze = ViewBindings.findChildViewById(rootView, id);
      if (prgBgLoaderFreeze == null) {
        break missingId;
      }

      id = R.id.rv_sub_components;
      RecyclerView rvSubComponents = ViewBindings.findChildViewById(rootView, id);
      if (rvSubComponents == null) {
        break missingId;
      }

      id = R.id.spn_ar_layer;
      AppCompatSpinner spnArLayer = ViewBindings.findChildViewById(rootView, id);
      if (spnArLayer == null) {
        break missingId;
      }

      id = R.id.surface_renderer;
      GLSurfaceView surfaceRenderer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceRenderer == null) {
        break missingId;
      }

      id = R.id.tgl_ar_layer_bottom;
      MaterialButton tglArLayerBottom = ViewBindings.findChildViewById(rootView, id);
      if (tglArLayerBottom == null) {
        break missingId;
      }

      id = R.id.tgl_ar_layer_middle;
      MaterialButton tglArLayerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tglArLayerMiddle == null) {
        break missingId;
      }

      id = R.id.tgl_ar_layer_top;
      MaterialButton tglArLayerTop = ViewBindings.findChildViewById(rootView, id);
      if (tglArLayerTop == null) {
        break missingId;
      }

      id = R.id.txt_frame_recognized;
      TextView txtFrameRecognized = ViewBindings.findChildViewById(rootView, id);
      if (txtFrameRecognized == null) {
        break missingId;
      }

      id = R.id.txt_frame_recognized_device;
      TextView txtFrameRecognizedDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtFrameRecognizedDevice == null) {
        break missingId;
      }

      id = R.id.view_bg_loader;
      View viewBgLoader = ViewBindings.findChildViewById(rootView, id);
      if (viewBgLoader == null) {
        break missingId;
      }

      id = R.id.view_bg_loader_freeze;
      View viewBgLoaderFreeze = ViewBindings.findChildViewById(rootView, id);
      if (viewBgLoaderFreeze == null) {
        break missingId;
      }

      id = R.id.view_scanner_bar;
      View viewScannerBar = ViewBindings.findChildViewById(rootView, id);
      if (viewScannerBar == null) {
        break missingId;
      }

      // Reaching this point means all 40 lookups returned views. The cast assumes the root itself
      // is a ConstraintLayout, which the lookups above never check.
      return new FragmentArLiveBinding((ConstraintLayout) rootView, btnFreeze, btnMenuOverflowPdf,
          btnMenuOverflowVideo, btnPdf, btnVideo, cardScanner, gdlH25, gdlH75, gdlVToolbar,
          grpLoader, grpLoaderFreeze, grpScanBounds, grpSubComponentsEmpty, gtbArLayers,
          icSubComponentsEmpty, imgFrameRecognized, imgScanBoundBottomEnd, imgScanBoundBottomStart,
          imgScanBoundTopEnd, imgScanBoundTopStart, layoutFrameRecognized, layoutMenuOverflow,
          layoutScannerFrame, layoutScene, layoutSubcomponents, lblBgLoader, lblSubComponentsEmpty,
          prgBgLoader, prgBgLoaderFreeze, rvSubComponents, spnArLayer, surfaceRenderer,
          tglArLayerBottom, tglArLayerMiddle, tglArLayerTop, txtFrameRecognized,
          txtFrameRecognizedDevice, viewBgLoader, viewBgLoaderFreeze, viewScannerBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view as written in the layout. It throws Resources.NotFoundException if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a checked exception, so
    // callers of bind and inflate need no throws clause for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
