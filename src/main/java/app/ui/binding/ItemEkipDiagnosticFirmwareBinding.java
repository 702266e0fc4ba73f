package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.abb.ekipconnect.R;

/**
 * Binding for item_ekip_diagnostic_firmware: one module's installed and available firmware
 * versions, with an update button and a button that shows it is up to date.
 */
public final class ItemEkipDiagnosticFirmwareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ctaDiagnosticFirmwareUpdate;

  @NonNull
  public final MaterialButton ctaDiagnosticFirmwareUpdated;

  @NonNull
  public final TextView componentLabel;

  @NonNull
  public final TextView versionLabel;

  @NonNull
  public final TextView lblDiagnosticFirmwareVersionNew;

  private ItemEkipDiagnosticFirmwareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ctaDiagnosticFirmwareUpdate,
      @NonNull MaterialButton ctaDiagnosticFirmwareUpdated, @NonNull TextView componentLabel,
      @NonNull TextView versionLabel, @NonNull TextView lblDiagnosticFirmwareVersionNew) {
    this.rootView = rootView;
    this.ctaDiagnosticFirmwareUpdate = ctaDiagnosticFirmwareUpdate;
    this.ctaDiagnosticFirmwareUpdated = ctaDiagnosticFirmwareUpdated;
    this.componentLabel = componentLabel;
    this.versionLabel = versionLabel;
    this.lblDiagnosticFirmwareVersionNew = lblDiagnosticFirmwareVersionNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEkipDiagnosticFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ekip_diagnostic_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEkipDiagnosticFirmwareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cta_diagnostic_firmware_update;
      MaterialButton update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }
      id = R.id.cta_diagnostic_firmware_updated;
      MaterialButton updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }
      id = R.id.lbl_diagnostic_firmware_component;
      TextView component = ViewBindings.findChildViewById(rootView, id);
      if (component == null) {
        break missingId;
      }
      id = R.id.lbl_diagnostic_firmware_version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }
      id = R.id.lbl_diagnostic_firmware_version_new;
      TextView versionNew = ViewBindings.findChildViewById(rootView, id);
      if (versionNew == null) {
        break missingId;
      }
      return new ItemEkipDiagnosticFirmwareBinding((ConstraintLayout) rootView, update, updated,
          component, version, versionNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
