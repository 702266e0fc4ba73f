/*
 * Binds an already inflated form view that holds a purchase label and an editable purchase value,
 * both required. Only bind is offered, so the caller inflates the layout and passes its root. bind
 * looks up both children, throws with the missing ID's name if either is absent, and casts the
 * root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExtendedWarrantyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView purchaseLabel;

  @NonNull
  public final EditText purchaseValue;

  private ExtendedWarrantyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView purchaseLabel, @NonNull EditText purchaseValue) {
    this.rootView = rootView;
    this.purchaseLabel = purchaseLabel;
    this.purchaseValue = purchaseValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendedWarrantyBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the message names the label when the label is missing,
    // and otherwise the value field.
    missingId: {
      id = R.id.lbl_extended_warranty_purchase_label;
      MaterialTextView purchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLabel == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_purchase_value;
      EditText purchaseValue = ViewBindings.findChildViewById(rootView, id);
      if (purchaseValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ExtendedWarrantyBinding((ConstraintLayout) rootView, purchaseLabel, purchaseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
