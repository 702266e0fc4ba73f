/*
 * Binds the report export screen to typed fields: a LinearLayout root with an export button, a
 * report name field, two sub-layouts for file info and loading, a progress bar and three text
 * views. inflate creates the tree and passes it to bind. bind looks up eight children in order and
 * throws a NullPointerException naming the first missing id. A built instance therefore holds all
 * eight views, with the root kept separately for getRoot.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ReportExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout exportFileInfoLayout;

  @NonNull
  public final LinearLayout exportLoadingLayout;

  /**
   * Held as EditText, so any EditText subclass with this id passes the lookup, and its text comes
   * back as an Editable.
   */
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

  private ReportExportBinding(@NonNull LinearLayout rootView, @NonNull Button exportButton,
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

  /**
   * parent supplies layout params for the inflated root. When attachToParent is true, parent must
   * be non-null, since attaching is done by addView below rather than by the inflater.
   */
  @NonNull
  public static ReportExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smr_configuration_report_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportExportBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Exactly one id is checked per step and id is written before each search, so whichever lookup
    // breaks leaves its own id for the message below.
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

      // Reached only after all eight lookups find a view; the root cast throws ClassCastException
      // if the layout's top element is not a LinearLayout.
      return new ReportExportBinding((LinearLayout) rootView, exportButton, exportFileInfoLayout,
          exportLoadingLayout, reportNameEditText, updateLogTextView, updateProgressBar,
          updateProgressTextView, valueLabelTextView);
    }
    // The message uses the resource name, which is easier to trace back to the layout than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
