/*
 * Gives typed access to the fragment_check_resources layout: two buttons, an image and two labels
 * under a ConstraintLayout root. Callers get a binding from inflate or bind. Bind looks up all
 * five views before building the binding and throws on the first one it cannot find.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentCheckResourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAr;

  @NonNull
  public final MaterialButton btnBackProductInstall;

  @NonNull
  public final ShapeableImageView icAugmentedReality;

  @NonNull
  public final MaterialTextView lblAugmentedReality;

  @NonNull
  public final MaterialTextView lblCheckResourcesScan;

  /**
   * Private, so every instance comes from bind with all five views already found. Both buttons
   * share a type and so do both labels, which means their positions in bind's call must match this
   * parameter order.
   */
  private FragmentCheckResourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAr, @NonNull MaterialButton btnBackProductInstall,
      @NonNull ShapeableImageView icAugmentedReality,
      @NonNull MaterialTextView lblAugmentedReality,
      @NonNull MaterialTextView lblCheckResourcesScan) {
    this.rootView = rootView;
    this.btnAr = btnAr;
    this.btnBackProductInstall = btnBackProductInstall;
    this.icAugmentedReality = icAugmentedReality;
    this.lblAugmentedReality = lblAugmentedReality;
    this.lblCheckResourcesScan = lblCheckResourcesScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root that bind expects. A
    // true attachToParent with a null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_check_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The five lookups stop at the first null. For example, if lbl_augmented_reality is missing, the
   * first three succeed, the fourth breaks out, and the exception names that id.
   */
  @NonNull
  public static FragmentCheckResourcesBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_ar;
      MaterialButton btnAr = ViewBindings.findChildViewById(rootView, id);
      if (btnAr == null) {
        break missingId;
      }

      id = R.id.btn_back_product_install;
      MaterialButton btnBackProductInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnBackProductInstall == null) {
        break missingId;
      }

      id = R.id.ic_augmented_reality;
      ShapeableImageView icAugmentedReality = ViewBindings.findChildViewById(rootView, id);
      if (icAugmentedReality == null) {
        break missingId;
      }

      id = R.id.lbl_augmented_reality;
      MaterialTextView lblAugmentedReality = ViewBindings.findChildViewById(rootView, id);
      if (lblAugmentedReality == null) {
        break missingId;
      }

      id = R.id.lbl_check_resources_scan;
      MaterialTextView lblCheckResourcesScan = ViewBindings.findChildViewById(rootView, id);
      if (lblCheckResourcesScan == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Otherwise this throws
      // ClassCastException even though every child was found.
      return new FragmentCheckResourcesBinding((ConstraintLayout) rootView, btnAr,
          btnBackProductInstall, icAugmentedReality, lblAugmentedReality, lblCheckResourcesScan);
    }
    // The same id variable that the failed lookup used is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
