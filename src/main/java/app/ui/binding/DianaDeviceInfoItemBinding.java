/*
 * Holds typed references to the views of the item_ekip_diana_device_info layout: a
 * ConstraintLayout root with a Guideline and two TextViews. inflate creates the layout and passes
 * its root to bind. bind resolves the three children by id and returns them with the root. The
 * returned object keeps only these references, which the caller reads through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class DianaDeviceInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline50Percent;

  @NonNull
  public final TextView deviceInfoLabel;

  @NonNull
  public final TextView deviceInfoValue;

  private DianaDeviceInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline50Percent, @NonNull TextView deviceInfoLabel,
      @NonNull TextView deviceInfoValue) {
    this.rootView = rootView;
    this.guideline50Percent = guideline50Percent;
    this.deviceInfoLabel = deviceInfoLabel;
    this.deviceInfoValue = deviceInfoValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DianaDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the view by hand means the same bind step runs
    // whether or not the view ends up in parent.
    View root = inflater.inflate(R.layout.item_ekip_diana_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DianaDeviceInfoItemBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so that after a break it names exactly the lookup
    // that failed.
    int id;
    missingId: {
      // The Guideline is required like any other child: if it is absent, bind throws even though
      // the two TextViews might be present.
      id = R.id.gdl_v_50p;
      Guideline guideline50Percent = ViewBindings.findChildViewById(rootView, id);
      if (guideline50Percent == null) {
        break missingId;
      }

      id = R.id.lbl_ekip_diana_device_info_label;
      TextView deviceInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLabel == null) {
        break missingId;
      }

      id = R.id.lbl_ekip_diana_device_info_value;
      TextView deviceInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoValue == null) {
        break missingId;
      }

      // The root is assumed to be a ConstraintLayout; any other root type makes this cast fail
      // with ClassCastException.
      return new DianaDeviceInfoItemBinding((ConstraintLayout) rootView, guideline50Percent,
          deviceInfoLabel, deviceInfoValue);
    }
    // Example: if only lbl_ekip_diana_device_info_value is absent, id still holds that id and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
