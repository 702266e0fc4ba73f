/*
 * Gives typed access to the views of fragment_ekip_tools_diana_predict: 29 child views under a
 * ConstraintLayout root. They are two Barriers, two action Buttons, a progress Group, a
 * ProgressBar and a progress View, twelve TextView labels, eight AppCompatSpinner pickers whose
 * names pair them with the level and scenario labels, and two SwitchMaterial toggles. inflate
 * builds the tree and passes its root to bind. bind resolves each id in a fixed order and either
 * returns a fully populated instance or throws on the first id it cannot find. There is no
 * one-argument inflate, so callers must always pass the parent and say whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.switchmaterial.SwitchMaterial;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DianaPredictToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Barriers are ConstraintLayout helpers that position against the outer edge of the views they
   * reference. They are bound here like any other child, and the Barrier cast requires that class
   * in the layout.
   */
  @NonNull
  public final Barrier brrDianaPredictEkip4t;

  @NonNull
  public final Barrier brrDianaPredictWireless;

  /**
   * Both action buttons are plain Button references; this class sets no listeners, so click
   * handling belongs to whoever holds the binding.
   */
  @NonNull
  public final Button btnCtaDianaPredictCancel;

  @NonNull
  public final Button btnCtaDianaPredictPerform;

  /**
   * A ConstraintLayout Group; a visibility change on it is applied to the views it references. It
   * is bound together with the ProgressBar and the plain progress View below.
   */
  @NonNull
  public final Group grpOperationProgress;

  @NonNull
  public final TextView lblDianaPredictEkip4t;

  /**
   * The installation date has one TextView for the label and a separate TextView for the value.
   * Both are required: if either is absent, bind throws.
   */
  @NonNull
  public final TextView lblDianaPredictInstallationDate;

  @NonNull
  public final TextView lblDianaPredictInstallationDateValue;

  @NonNull
  public final TextView lblDianaPredictLevelCorrosion;

  @NonNull
  public final TextView lblDianaPredictLevelDust;

  @NonNull
  public final TextView lblDianaPredictLevelHumidity;

  @NonNull
  public final TextView lblDianaPredictLevelSalt;

  @NonNull
  public final TextView lblDianaPredictLevelTemperature;

  @NonNull
  public final TextView lblDianaPredictLevelVibration;

  @NonNull
  public final TextView lblDianaPredictLevelVoltage;

  @NonNull
  public final TextView lblDianaPredictPresetScenario;

  @NonNull
  public final TextView lblDianaPredictWireless;

  @NonNull
  public final ProgressBar prgOperationProgress;

  /**
   * This is the first of eight spinners. Each is cast to AppCompatSpinner, so if a view with that
   * id has a class that cannot be assigned to AppCompatSpinner, bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelCorrosion;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelDust;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelHumidity;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelSalt;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelTemperature;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelVibration;

  @NonNull
  public final AppCompatSpinner spnDianaPredictLevelVoltage;

  @NonNull
  public final AppCompatSpinner spnDianaPredictPresetScenario;

  /**
   * Both switches come from the Material Components library; the cast requires SwitchMaterial or a
   * subclass of it.
   */
  @NonNull
  public final SwitchMaterial swtDianaPredictEkip4t;

  @NonNull
  public final SwitchMaterial swtDianaPredictWireless;

  /**
   * Fetched without a cast in bind, so the layout may declare this view with any view class.
   */
  @NonNull
  public final View viewOperationProgress;

  /**
   * Private; bind is the only caller and passes the arguments in field declaration order. Adding a
   * view therefore means changing the field, this signature, the assignment list and the call in
   * bind together.
   */
  private DianaPredictToolsBinding(@NonNull ConstraintLayout root,
      @NonNull Barrier brrDianaPredictEkip4t, @NonNull Barrier brrDianaPredictWireless,
      @NonNull Button btnCtaDianaPredictCancel, @NonNull Button btnCtaDianaPredictPerform,
      @NonNull Group grpOperationProgress, @NonNull TextView lblDianaPredictEkip4t,
      @NonNull TextView lblDianaPredictInstallationDate,
      @NonNull TextView lblDianaPredictInstallationDateValue,
      @NonNull TextView lblDianaPredictLevelCorrosion, @NonNull TextView lblDianaPredictLevelDust,
      @NonNull TextView lblDianaPredictLevelHumidity, @NonNull TextView lblDianaPredictLevelSalt,
      @NonNull TextView lblDianaPredictLevelTemperature,
      @NonNull TextView lblDianaPredictLevelVibration, @NonNull TextView lblDianaPredictLevelVoltage,
      @NonNull TextView lblDianaPredictPresetScenario, @NonNull TextView lblDianaPredictWireless,
      @NonNull ProgressBar prgOperationProgress,
      @NonNull AppCompatSpinner spnDianaPredictLevelCorrosion,
      @NonNull AppCompatSpinner spnDianaPredictLevelDust,
      @NonNull AppCompatSpinner spnDianaPredictLevelHumidity,
      @NonNull AppCompatSpinner spnDianaPredictLevelSalt,
      @NonNull AppCompatSpinner spnDianaPredictLevelTemperature,
      @NonNull AppCompatSpinner spnDianaPredictLevelVibration,
      @NonNull AppCompatSpinner spnDianaPredictLevelVoltage,
      @NonNull AppCompatSpinner spnDianaPredictPresetScenario,
      @NonNull SwitchMaterial swtDianaPredictEkip4t,
      @NonNull SwitchMaterial swtDianaPredictWireless, @NonNull View viewOperationProgress) {
    this.root = root;
    this.brrDianaPredictEkip4t = brrDianaPredictEkip4t;
    this.brrDianaPredictWireless = brrDianaPredictWireless;
    this.btnCtaDianaPredictCancel = btnCtaDianaPredictCancel;
    this.btnCtaDianaPredictPerform = btnCtaDianaPredictPerform;
    this.grpOperationProgress = grpOperationProgress;
    this.lblDianaPredictEkip4t = lblDianaPredictEkip4t;
    this.lblDianaPredictInstallationDate = lblDianaPredictInstallationDate;
    this.lblDianaPredictInstallationDateValue = lblDianaPredictInstallationDateValue;
    this.lblDianaPredictLevelCorrosion = lblDianaPredictLevelCorrosion;
    this.lblDianaPredictLevelDust = lblDianaPredictLevelDust;
    this.lblDianaPredictLevelHumidity = lblDianaPredictLevelHumidity;
    this.lblDianaPredictLevelSalt = lblDianaPredictLevelSalt;
    this.lblDianaPredictLevelTemperature = lblDianaPredictLevelTemperature;
    this.lblDianaPredictLevelVibration = lblDianaPredictLevelVibration;
    this.lblDianaPredictLevelVoltage = lblDianaPredictLevelVoltage;
    this.lblDianaPredictPresetScenario = lblDianaPredictPresetScenario;
    this.lblDianaPredictWireless = lblDianaPredictWireless;
    this.prgOperationProgress = prgOperationProgress;
    this.spnDianaPredictLevelCorrosion = spnDianaPredictLevelCorrosion;
    this.spnDianaPredictLevelDust = spnDianaPredictLevelDust;
    this.spnDianaPredictLevelHumidity = spnDianaPredictLevelHumidity;
    this.spnDianaPredictLevelSalt = spnDianaPredictLevelSalt;
    this.spnDianaPredictLevelTemperature = spnDianaPredictLevelTemperature;
    this.spnDianaPredictLevelVibration = spnDianaPredictLevelVibration;
    this.spnDianaPredictLevelVoltage = spnDianaPredictLevelVoltage;
    this.spnDianaPredictPresetScenario = spnDianaPredictPresetScenario;
    this.swtDianaPredictEkip4t = swtDianaPredictEkip4t;
    this.swtDianaPredictWireless = swtDianaPredictWireless;
    this.viewOperationProgress = viewOperationProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DianaPredictToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: with true, LayoutInflater returns the parent rather than the
    // layout root, and bind would cast the wrong view. Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_ekip_tools_diana_predict, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DianaPredictToolsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name. That order decides which id is reported
      // when several are missing: with both barriers absent, only brr_diana_predict_ekip4t appears
      // in the message.
      id = R.id.brr_diana_predict_ekip4t;
      Barrier brrDianaPredictEkip4t = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (brrDianaPredictEkip4t == null) {
        break missingId;
      }

      id = R.id.brr_diana_predict_wireless;
      Barrier brrDianaPredictWireless = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (brrDianaPredictWireless == null) {
        break missingId;
      }

      id = R.id.btn_cta_diana_predict_cancel;
      Button btnCtaDianaPredictCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCtaDianaPredictCancel == null) {
        break missingId;
      }

      id = R.id.btn_cta_diana_predict_perform;
      Button btnCtaDianaPredictPerform = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCtaDianaPredictPerform == null) {
        break missingId;
      }

      // grp_operation_progress and prg_operation_progress share their id names, and so their R.id
      // values, with the extended warranty layout. Each bind searches only under its own rootView,
      // so the two never mix.
      id = R.id.grp_operation_progress;
      Group grpOperationProgress = (Group) ViewBindings.findChildViewById(rootView, id);
      if (grpOperationProgress == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_ekip4t;
      TextView lblDianaPredictEkip4t = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictEkip4t == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_installation_date;
      TextView lblDianaPredictInstallationDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictInstallationDate == null) {
        break missingId;
      }

      // findChildViewById matches an id exactly, so this lookup and the installation date label
      // lookup above never resolve to the same view despite their similar names.
      id = R.id.lbl_diana_predict_installation_date_value;
      TextView lblDianaPredictInstallationDateValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictInstallationDateValue == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_corrosion;
      TextView lblDianaPredictLevelCorrosion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelCorrosion == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_dust;
      TextView lblDianaPredictLevelDust = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelDust == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_humidity;
      TextView lblDianaPredictLevelHumidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelHumidity == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_salt;
      TextView lblDianaPredictLevelSalt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelSalt == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_temperature;
      TextView lblDianaPredictLevelTemperature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelTemperature == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_vibration;
      TextView lblDianaPredictLevelVibration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelVibration == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_level_voltage;
      TextView lblDianaPredictLevelVoltage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictLevelVoltage == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_preset_scenario;
      TextView lblDianaPredictPresetScenario = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictPresetScenario == null) {
        break missingId;
      }

      id = R.id.lbl_diana_predict_wireless;
      TextView lblDianaPredictWireless = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDianaPredictWireless == null) {
        break missingId;
      }

      id = R.id.prg_operation_progress;
      ProgressBar prgOperationProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prgOperationProgress == null) {
        break missingId;
      }

      // The spinners are checked in the same level order as the labels above. The label and
      // spinner for one level therefore sit at matching positions in the constructor call, which
      // eases checking the argument list.
      id = R.id.spn_diana_predict_level_corrosion;
      AppCompatSpinner spnDianaPredictLevelCorrosion = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelCorrosion == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_dust;
      AppCompatSpinner spnDianaPredictLevelDust = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelDust == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_humidity;
      AppCompatSpinner spnDianaPredictLevelHumidity = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelHumidity == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_salt;
      AppCompatSpinner spnDianaPredictLevelSalt = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelSalt == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_temperature;
      AppCompatSpinner spnDianaPredictLevelTemperature = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelTemperature == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_vibration;
      AppCompatSpinner spnDianaPredictLevelVibration = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelVibration == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_level_voltage;
      AppCompatSpinner spnDianaPredictLevelVoltage = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictLevelVoltage == null) {
        break missingId;
      }

      id = R.id.spn_diana_predict_preset_scenario;
      AppCompatSpinner spnDianaPredictPresetScenario = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnDianaPredictPresetScenario == null) {
        break missingId;
      }

      id = R.id.swt_diana_predict_ekip4t;
      SwitchMaterial swtDianaPredictEkip4t = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swtDianaPredictEkip4t == null) {
        break missingId;
      }

      id = R.id.swt_diana_predict_wireless;
      SwitchMaterial swtDianaPredictWireless = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swtDianaPredictWireless == null) {
        break missingId;
      }

      // This is the last lookup; only when it succeeds are all 29 locals known to be non-null and
      // the constructor reached.
      id = R.id.view_operation_progress;
      View viewOperationProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewOperationProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Argument order must
      // match the constructor's parameter order: many parameters share a type (twelve TextViews,
      // eight spinners), so a swap would still compile and silently bind the wrong view.
      return new DianaPredictToolsBinding((ConstraintLayout) rootView, brrDianaPredictEkip4t,
          brrDianaPredictWireless, btnCtaDianaPredictCancel, btnCtaDianaPredictPerform,
          grpOperationProgress, lblDianaPredictEkip4t, lblDianaPredictInstallationDate,
          lblDianaPredictInstallationDateValue, lblDianaPredictLevelCorrosion,
          lblDianaPredictLevelDust, lblDianaPredictLevelHumidity, lblDianaPredictLevelSalt,
          lblDianaPredictLevelTemperature, lblDianaPredictLevelVibration, lblDianaPredictLevelVoltage,
          lblDianaPredictPresetScenario, lblDianaPredictWireless, prgOperationProgress,
          spnDianaPredictLevelCorrosion, spnDianaPredictLevelDust, spnDianaPredictLevelHumidity,
          spnDianaPredictLevelSalt, spnDianaPredictLevelTemperature, spnDianaPredictLevelVibration,
          spnDianaPredictLevelVoltage, spnDianaPredictPresetScenario, swtDianaPredictEkip4t,
          swtDianaPredictWireless, viewOperationProgress);
    }
    // Reached only through a break, with id holding the failed lookup. For example, a missing
    // cancel button yields a message ending in <package>:id/btn_cta_diana_predict_cancel.
    // getResourceName throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
