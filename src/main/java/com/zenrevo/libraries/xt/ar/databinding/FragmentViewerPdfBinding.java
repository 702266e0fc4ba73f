/*
 * Binds the PDF viewer layout's ConstraintLayout root and three children: one MaterialCardView and
 * two MaterialTextViews. Both inflate overloads load R.layout.fragment_viewer_pdf and delegate to
 * bind. bind resolves the children in declaration order and throws a NullPointerException naming
 * the first ID it cannot find.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentViewerPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardPdfMessages;

  @NonNull
  public final MaterialTextView lblNoNetworkMessage;

  @NonNull
  public final MaterialTextView lblNoNetworkTitle;

  /**
   * Reachable only through bind, so every reference stored here has already passed a null check.
   */
  private FragmentViewerPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardPdfMessages, @NonNull MaterialTextView lblNoNetworkMessage,
      @NonNull MaterialTextView lblNoNetworkTitle) {
    this.rootView = rootView;
    this.cardPdfMessages = cardPdfMessages;
    this.lblNoNetworkMessage = lblNoNetworkMessage;
    this.lblNoNetworkTitle = lblNoNetworkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params; attaching, if requested, happens below
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_viewer_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewerPdfBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // id tracks the current lookup. If card_pdf_messages is found but lbl_no_network_message is
    // not, the break leaves id at R.id.lbl_no_network_message and the message reports that name.
    missingId: {
      id = R.id.card_pdf_messages;
      MaterialCardView cardPdfMessages = ViewBindings.findChildViewById(rootView, id);
      if (cardPdfMessages == null) {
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

      // The cast to ConstraintLayout fails with ClassCastException if the root element has another
      // type.
      return new FragmentViewerPdfBinding((ConstraintLayout) rootView, cardPdfMessages,
          lblNoNetworkMessage, lblNoNetworkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
