/*
 * Exposes the views of the fragment_ekip_configuration_report_export layout as typed fields:
 * exportButton, reportNameEditText, two LinearLayouts, a ProgressBar and three TextViews. inflate
 * builds the layout and hands the root to bind. bind resolves every child in the order declared
 * and throws on the first one absent, so a returned binding always holds all eight views. The
 * binding stores references only, and the code that receives it reads and updates them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipReportExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout exportFileInfoLayout;

  @NonNull
  public final LinearLayout exportLoadingLayout;

  @NonNull
  public final EditText reportNameEditText;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  @NonNull
  public final TextView valueLabelTextView;

  private EkipReportExportBinding(@NonNull LinearLayout rootView, @NonNull Button exportButton,
      @NonNull LinearLayout exportFileInfoLayout, @NonNull LinearLayout exportLoadingLayout,
      @NonNull EditText reportNameEditText, @NonNull TextView updateLogTextView,
      @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView,
      @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.exportFileInfoLayout = exportFileInfoLayout;
    this.exportLoadingLayout = exportLoadingLayout;
    this.reportNameEditText = reportNameEditText;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkipReportExportBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this point; the view stays unattached until the
    // check below.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_report_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipReportExportBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups follow in a fixed order, each overwriting id so that a failure reports the
    // right view.
    missingId: {
      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.exportFileInfoLayout;
      LinearLayout exportFileInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (exportFileInfoLayout == null) {
        break missingId;
      }

      id = R.id.exportLoadingLayout;
      LinearLayout exportLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (exportLoadingLayout == null) {
        break missingId;
      }

      // reportNameEditText must be an EditText or subclass; a plain TextView with this id passes
      // the null check but fails the cast on assignment.
      id = R.id.reportNameEditText;
      EditText reportNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (reportNameEditText == null) {
        break missingId;
      }

      id = R.id.updateLogTextView;
      TextView updateLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateLogTextView == null) {
        break missingId;
      }

      // A ProgressBar subclass with this id is accepted, but any other view type throws
      // ClassCastException here.
      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressTextView;
      TextView updateProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressTextView == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // The eight views are passed by position and must follow the constructor's parameter order,
      // where five share the TextView family and could be swapped unnoticed.
      return new EkipReportExportBinding((LinearLayout) rootView, exportButton,
          exportFileInfoLayout, exportLoadingLayout, reportNameEditText, updateLogTextView,
          updateProgressBar, updateProgressTextView, valueLabelTextView);
    }
    // Example: if only updateProgressBar is missing, id holds R.id.updateProgressBar, the last two
    // views are never searched, and the message names updateProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
