/*
 * Gives typed access to the image and label of the item_ekip_diana_diagnostic_accessory layout.
 * inflate builds that layout, attaches it to parent only on request and passes the root to bind.
 * bind requires both children to exist and returns them together with the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class DianaDiagnosticAccessoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView accessoryImage;

  @NonNull
  public final TextView accessoryLabel;

  private DianaDiagnosticAccessoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView accessoryImage, @NonNull TextView accessoryLabel) {
    this.rootView = rootView;
    this.accessoryImage = accessoryImage;
    this.accessoryLabel = accessoryLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DianaDiagnosticAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but the inflater itself never attaches the new view.
    View root = inflater.inflate(R.layout.item_ekip_diana_diagnostic_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DianaDiagnosticAccessoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked before the label, so when both are missing the error reports
      // img_ekip_diana_diagnostic_accessory.
      id = R.id.img_ekip_diana_diagnostic_accessory;
      AppCompatImageView accessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (accessoryImage == null) {
        break missingId;
      }

      id = R.id.lbl_ekip_diana_diagnostic_accessory;
      // The result of findChildViewById is cast to TextView on assignment, so a view with this id
      // of an unrelated type throws ClassCastException rather than the missing-view error.
      TextView accessoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (accessoryLabel == null) {
        break missingId;
      }

      return new DianaDiagnosticAccessoryBinding((ConstraintLayout) rootView, accessoryImage,
          accessoryLabel);
    }
    // Reached only through a break, so id here always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
