/*
 * Exposes the views of the fragment_ekip_tools layout: a NestedScrollView holding six
 * MaterialButtons, a ShapeableImageView icon and two MaterialTextView labels. inflate produces the
 * tree and passes its root to bind. bind checks nine ids one after another and keeps the id of the
 * current lookup, so a failure can name it. A binding is returned only when all nine views are
 * found; otherwise bind throws, so no partial binding ever exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class FragmentEkipToolsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnEkipToolsDatalogger;

  @NonNull
  public final MaterialButton btnEkipToolsDataviewer;

  @NonNull
  public final MaterialButton btnEkipToolsDiagnosticFirmware;

  @NonNull
  public final MaterialButton btnEkipToolsDianaPredict;

  @NonNull
  public final MaterialButton btnEkipToolsFileManager;

  @NonNull
  public final MaterialButton btnEkipToolsReportView;

  /**
   * Bound from the id ic_ekip_tools, not an id matching the field name, so search the layout by
   * that id.
   */
  @NonNull
  public final ShapeableImageView toolsIcon;

  /**
   * Bound from the id lbl_ekip_tools_description.
   */
  @NonNull
  public final MaterialTextView descriptionTextView;

  /**
   * Bound from the id lbl_ekip_tools_title.
   */
  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * Parameter names differ from field names, for example dataLoggerButton is stored in
   * btnEkipToolsDatalogger. The argument order in bind must therefore match this parameter list
   * exactly, because swapping two MaterialButton arguments would still compile but wire the wrong
   * buttons.
   */
  private FragmentEkipToolsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton dataLoggerButton, @NonNull MaterialButton dataViewerButton,
      @NonNull MaterialButton diagnosticFirmwareButton, @NonNull MaterialButton dianaPredictButton,
      @NonNull MaterialButton fileManagerButton, @NonNull MaterialButton reportViewButton,
      @NonNull ShapeableImageView toolsIcon, @NonNull MaterialTextView descriptionTextView,
      @NonNull MaterialTextView titleTextView) {
    this.rootView = rootView;
    this.btnEkipToolsDatalogger = dataLoggerButton;
    this.btnEkipToolsDataviewer = dataViewerButton;
    this.btnEkipToolsDiagnosticFirmware = diagnosticFirmwareButton;
    this.btnEkipToolsDianaPredict = dianaPredictButton;
    this.btnEkipToolsFileManager = fileManagerButton;
    this.btnEkipToolsReportView = reportViewButton;
    this.toolsIcon = toolsIcon;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent only supplies layout parameters; attaching
    // is done explicitly below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_ekip_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipToolsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.btn_ekip_tools_datalogger;
      MaterialButton dataLoggerButton = ViewBindings.findChildViewById(rootView, id);
      if (dataLoggerButton == null) {
        break missingId;
      }

      id = R.id.btn_ekip_tools_dataviewer;
      MaterialButton dataViewerButton = ViewBindings.findChildViewById(rootView, id);
      if (dataViewerButton == null) {
        break missingId;
      }

      id = R.id.btn_ekip_tools_diagnostic_firmware;
      MaterialButton diagnosticFirmwareButton = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticFirmwareButton == null) {
        break missingId;
      }

      id = R.id.btn_ekip_tools_diana_predict;
      MaterialButton dianaPredictButton = ViewBindings.findChildViewById(rootView, id);
      if (dianaPredictButton == null) {
        break missingId;
      }

      id = R.id.btn_ekip_tools_file_manager;
      MaterialButton fileManagerButton = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerButton == null) {
        break missingId;
      }

      id = R.id.btn_ekip_tools_report_view;
      MaterialButton reportViewButton = ViewBindings.findChildViewById(rootView, id);
      if (reportViewButton == null) {
        break missingId;
      }

      // After the six buttons, the icon and the two labels are resolved. Because all lookups share
      // the one id variable, a missing label is reported as lbl_ekip_tools_description or
      // lbl_ekip_tools_title, even though the fields are named descriptionTextView and
      // titleTextView.
      id = R.id.ic_ekip_tools;
      ShapeableImageView toolsIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsIcon == null) {
        break missingId;
      }

      id = R.id.lbl_ekip_tools_description;
      MaterialTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.lbl_ekip_tools_title;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentEkipToolsBinding((NestedScrollView) rootView, dataLoggerButton,
          dataViewerButton, diagnosticFirmwareButton, dianaPredictButton, fileManagerButton,
          reportViewButton, toolsIcon, descriptionTextView, titleTextView);
    }
    // Example: if only btn_ekip_tools_file_manager is absent, the first four lookups succeed and
    // id holds that button's id when the break runs. The message then ends with its resource name
    // in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
