/*
 * Wraps a LinearLayout-rooted layout that must hold two TextViews and an inner LinearLayout, all
 * found by id. inflate creates the tree from R.layout.fragment_ekip_configuration_iesettings and
 * delegates to bind. bind resolves each child in a fixed order and either builds the instance or
 * throws, naming the first id it could not find. The fields are public and final, so a binding
 * keeps pointing at the same views once it is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class IeSettingsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from their ids: exportButton, importButton and importExportLayout come from
   * R.id.configurationExportButton, R.id.configurationImportButton and
   * R.id.configurationImportExportButtonsLayout. Search the layout by id, not by field name.
   */
  @androidx.annotation.NonNull
  public final TextView exportButton;

  @androidx.annotation.NonNull
  public final TextView importButton;

  @androidx.annotation.NonNull
  public final LinearLayout importExportLayout;

  private IeSettingsBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView exportButton, @androidx.annotation.NonNull TextView importButton,
      @androidx.annotation.NonNull LinearLayout importExportLayout) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.importExportLayout = importExportLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static IeSettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. The view is added to it just when
    // attachToParent is true, and in that case parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_iesettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static IeSettingsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block and is reported.
    int id;
    // id holds the last id tried, so after a break it names the view that was missing. For
    // example, if the export button is found but the import button is not, id equals
    // R.id.configurationImportButton and the message names that resource.
    missingId: {
      id = R.id.configurationExportButton;
      TextView exportButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.configurationImportButton;
      TextView importButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.configurationImportExportButtonsLayout;
      LinearLayout importExportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (importExportLayout == null) {
        break missingId;
      }

      return new IeSettingsBinding((LinearLayout) rootView, exportButton, importButton, importExportLayout);
    }
    // Reached only through a break, since the labelled block otherwise returns. getResourceName
    // turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
