/*
 * Binds a small layout of a label and a Spinner to typed fields. Only bind is offered, so callers
 * supply a view tree they inflated or already own. bind looks up both children and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class ExtendedWarrantyPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView purchaseLabel;

  @NonNull
  public final Spinner purchaseSpinner;

  private ExtendedWarrantyPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView purchaseLabel, @NonNull Spinner purchaseSpinner) {
    this.rootView = rootView;
    this.purchaseLabel = purchaseLabel;
    this.purchaseSpinner = purchaseSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The label is checked before the spinner, so if both are missing the label's id is reported. A
   * root that is not a ConstraintLayout throws ClassCastException when the instance is built.
   */
  @NonNull
  public static ExtendedWarrantyPurchaseBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lbl_extended_warranty_purchase_label;
      MaterialTextView purchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLabel == null) {
        break missingId;
      }

      id = R.id.spn_extended_warranty_purchase_value;
      Spinner purchaseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSpinner == null) {
        break missingId;
      }

      return new ExtendedWarrantyPurchaseBinding((ConstraintLayout) rootView, purchaseLabel,
          purchaseSpinner);
    }
    // The id stored before the failed lookup becomes a resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
