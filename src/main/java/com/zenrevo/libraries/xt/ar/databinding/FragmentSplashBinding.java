/*
 * Holds typed references to the twelve child views of the splash layout and to its
 * ConstraintLayout root, so callers reach them without repeated ID lookups. Both inflate overloads
 * build the view tree from R.layout.fragment_splash and hand it to bind. bind can also be used on
 * a view that was inflated elsewhere. It resolves every child by ID in a fixed order and
 * constructs the binding only once all are found; otherwise it throws a NullPointerException
 * naming the first absent ID. The stored references never change after construction because every
 * field is final.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSplashBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNoNetworkCancel;

  @NonNull
  public final MaterialButton btnNoNetworkContinue;

  @NonNull
  public final ShapeableImageView icAugmentedReality;

  @NonNull
  public final ConstraintLayout layoutDataSync;

  @NonNull
  public final ConstraintLayout layoutNoNetwork;

  @NonNull
  public final MaterialTextView lblAugmentedReality;

  @NonNull
  public final MaterialTextView lblDataSyncMessage;

  @NonNull
  public final MaterialTextView lblDataSyncTitle;

  @NonNull
  public final MaterialTextView lblNoNetworkMessage;

  @NonNull
  public final MaterialTextView lblNoNetworkTitle;

  @NonNull
  public final ProgressBar prgDataFile;

  @NonNull
  public final ProgressBar prgDataSync;

  /**
   * Private so that instances come only from bind, which passes each argument only after it was
   * found in the layout; the parameter order must match the call in bind.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNoNetworkCancel, @NonNull MaterialButton btnNoNetworkContinue,
      @NonNull ShapeableImageView icAugmentedReality,
      @NonNull ConstraintLayout layoutDataSync, @NonNull ConstraintLayout layoutNoNetwork,
      @NonNull MaterialTextView lblAugmentedReality, @NonNull MaterialTextView lblDataSyncMessage,
      @NonNull MaterialTextView lblDataSyncTitle, @NonNull MaterialTextView lblNoNetworkMessage,
      @NonNull MaterialTextView lblNoNetworkTitle, @NonNull ProgressBar prgDataFile,
      @NonNull ProgressBar prgDataSync) {
    this.rootView = rootView;
    this.btnNoNetworkCancel = btnNoNetworkCancel;
    this.btnNoNetworkContinue = btnNoNetworkContinue;
    this.icAugmentedReality = icAugmentedReality;
    this.layoutDataSync = layoutDataSync;
    this.layoutNoNetwork = layoutNoNetwork;
    this.lblAugmentedReality = lblAugmentedReality;
    this.lblDataSyncMessage = lblDataSyncMessage;
    this.lblDataSyncTitle = lblDataSyncTitle;
    this.lblNoNetworkMessage = lblNoNetworkMessage;
    this.lblNoNetworkTitle = lblNoNetworkTitle;
    this.prgDataFile = prgDataFile;
    this.prgDataSync = prgDataSync;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to produce
    // LayoutParams from; use the three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would otherwise return
    // the parent instead of the inflated root; the parent is still passed so the root's layout
    // attributes yield matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    // Attaching is done by hand afterwards, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it; reaching
    // the return inside means all twelve views were found.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it still holds the ID that
      // failed. For example, if layout_data_sync is absent, the first three lookups succeed and
      // the exception names that ID.
      id = R.id.btn_no_network_cancel;
      MaterialButton btnNoNetworkCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnNoNetworkCancel == null) {
        break missingId;
      }

      id = R.id.btn_no_network_continue;
      MaterialButton btnNoNetworkContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnNoNetworkContinue == null) {
        break missingId;
      }

      id = R.id.ic_augmented_reality;
      ShapeableImageView icAugmentedReality = ViewBindings.findChildViewById(rootView, id);
      if (icAugmentedReality == null) {
        break missingId;
      }

      id = R.id.layout_data_sync;
      ConstraintLayout layoutDataSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataSync == null) {
        break missingId;
      }

      id = R.id.layout_no_network;
      ConstraintLayout layoutNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoNetwork == null) {
        break missingId;
      }

      id = R.id.lbl_augmented_reality;
      MaterialTextView lblAugmentedReality = ViewBindings.findChildViewById(rootView, id);
      if (lblAugmentedReality == null) {
        break missingId;
      }

      id = R.id.lbl_data_sync_message;
      MaterialTextView lblDataSyncMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblDataSyncMessage == null) {
        break missingId;
      }

      id = R.id.lbl_data_sync_title;
      MaterialTextView lblDataSyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblDataSyncTitle == null) {
        break missingId;
      }

      id = R.id.lbl_no_network_message;
      MaterialTextView lblNoNetworkMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblNoNetworkMessage == null) {
        break missingId;
      }

      id = R.id.lbl_no_network_title;
      MaterialTextView lblNoNetworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblNoNetworkTitle == null) {
        break missingId;
      }

      id = R.id.prg_data_file;
      ProgressBar prgDataFile = ViewBindings.findChildViewById(rootView, id);
      if (prgDataFile == null) {
        break missingId;
      }

      id = R.id.prg_data_sync;
      ProgressBar prgDataSync = ViewBindings.findChildViewById(rootView, id);
      if (prgDataSync == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; a root of another type
      // raises ClassCastException here rather than the missing-view error.
      return new FragmentSplashBinding((ConstraintLayout) rootView, btnNoNetworkCancel,
          btnNoNetworkContinue, icAugmentedReality, layoutDataSync, layoutNoNetwork,
          lblAugmentedReality, lblDataSyncMessage, lblDataSyncTitle, lblNoNetworkMessage,
          lblNoNetworkTitle, prgDataFile, prgDataSync);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable
    // message; this line is reached only through a break, so id always holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
