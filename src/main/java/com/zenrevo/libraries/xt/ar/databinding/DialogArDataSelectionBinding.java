/*
 * Binds the dialog_ar_data_selection layout, exposing two LinearLayout buttons and a title text
 * view alongside the ConstraintLayout root. inflate creates the tree, adds it to a parent if
 * asked, then hands it to bind. bind resolves the three children in the order they are declared
 * and fails on the first one that is absent.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogArDataSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnCtaEmax2;

  @NonNull
  public final LinearLayout btnCtaXt;

  @NonNull
  public final MaterialTextView lblTitle;

  private DialogArDataSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCtaEmax2, @NonNull LinearLayout btnCtaXt,
      @NonNull MaterialTextView lblTitle) {
    this.rootView = rootView;
    this.btnCtaEmax2 = btnCtaEmax2;
    this.btnCtaXt = btnCtaXt;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, so the root is attached once, by addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ar_data_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArDataSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return, leaving id set to
    // the resource that was not found.
    missingId: {
      id = R.id.btn_cta_emax2;
      LinearLayout btnCtaEmax2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCtaEmax2 == null) {
        break missingId;
      }

      id = R.id.btn_cta_xt;
      LinearLayout btnCtaXt = ViewBindings.findChildViewById(rootView, id);
      // Example: if btn_cta_emax2 is found but btn_cta_xt is not, id still holds R.id.btn_cta_xt
      // at the break, and lbl_title is never looked up.
      if (btnCtaXt == null) {
        break missingId;
      }

      id = R.id.lbl_title;
      MaterialTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      return new DialogArDataSelectionBinding((ConstraintLayout) rootView, btnCtaEmax2, btnCtaXt,
          lblTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
