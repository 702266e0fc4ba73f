/*
 * Binds fragment_smr_dashboard: under a NestedScrollView root it resolves fifteen views, including
 * read and write Buttons, import and export controls with their texts and containers, and several
 * images and texts. inflate builds the tree and delegates to bind. bind looks up the ids in
 * alphabetical order and either returns a fully populated instance or throws on the first missing
 * one. Several field classes do not match what their names suggest, so the declared types, not the
 * names, say what each view can do.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmrDashboardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  /**
   * arrowOne and arrowTwo are bound from R.id.arrow1 and R.id.arrow2; the field names differ from
   * the ids, so renaming an id in the layout means changing the lookup in bind, not the field.
   */
  @NonNull
  public final ImageView arrowOne;

  @NonNull
  public final ImageView arrowTwo;

  /**
   * Declared and cast as a RelativeLayout, not a Button, so it offers only the View and
   * RelativeLayout API; the import counterpart below is typed the same way.
   */
  @NonNull
  public final RelativeLayout configurationExportButton;

  @NonNull
  public final TextView configurationExportTextView;

  @NonNull
  public final RelativeLayout configurationImportButton;

  /**
   * A LinearLayout that, like the two RelativeLayouts, is a container that was looked up; bind
   * checks only that it exists and has the right class, not what it contains.
   */
  @NonNull
  public final LinearLayout configurationImportExportButtonsLayout;

  @NonNull
  public final TextView configurationImportTextView;

  @NonNull
  public final LinearLayout dashboardContainer;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView1222;

  /**
   * A ConstraintLayout nested inside the scrolling root; it is a separate view from getRoot and is
   * cast to ConstraintLayout in bind.
   */
  @NonNull
  public final ConstraintLayout importExportLayout;

  @NonNull
  public final Button readButton;

  /**
   * Typed as TextView despite its name, so the layout must declare a TextView or subclass for this
   * id.
   */
  @NonNull
  public final TextView reportExportButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Button writeButton;

  /**
   * Private; bind is the only caller, passing the fifteen views in declaration order. Several
   * parameters share a type (three TextViews, two Buttons, three ImageViews), so a swapped
   * argument would still compile.
   */
  private SmrDashboardBinding(@NonNull NestedScrollView root, @NonNull ImageView arrowOne,
      @NonNull ImageView arrowTwo, @NonNull RelativeLayout configurationExportButton,
      @NonNull TextView configurationExportTextView,
      @NonNull RelativeLayout configurationImportButton,
      @NonNull LinearLayout configurationImportExportButtonsLayout,
      @NonNull TextView configurationImportTextView, @NonNull LinearLayout dashboardContainer,
      @NonNull ImageView imageView12, @NonNull ImageView imageView1222,
      @NonNull ConstraintLayout importExportLayout, @NonNull Button readButton,
      @NonNull TextView reportExportButton, @NonNull TextView textView2,
      @NonNull Button writeButton) {
    this.root = root;
    this.arrowOne = arrowOne;
    this.arrowTwo = arrowTwo;
    this.configurationExportButton = configurationExportButton;
    this.configurationExportTextView = configurationExportTextView;
    this.configurationImportButton = configurationImportButton;
    this.configurationImportExportButtonsLayout = configurationImportExportButtonsLayout;
    this.configurationImportTextView = configurationImportTextView;
    this.dashboardContainer = dashboardContainer;
    this.imageView12 = imageView12;
    this.imageView1222 = imageView1222;
    this.importExportLayout = importExportLayout;
    this.readButton = readButton;
    this.reportExportButton = reportExportButton;
    this.textView2 = textView2;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SmrDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the NestedScrollView root, not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_smr_dashboard, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmrDashboardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      // Lookup order is alphabetical by id name and fixes which id is reported when several are
      // absent: if both arrows are missing, only arrow1 is named.
      id = R.id.arrow1;
      ImageView arrowOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowOne == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrowTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowTwo == null) {
        break missingId;
      }

      id = R.id.configurationExportButton;
      RelativeLayout configurationExportButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (configurationExportButton == null) {
        break missingId;
      }

      id = R.id.configurationExportTextView;
      TextView configurationExportTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (configurationExportTextView == null) {
        break missingId;
      }

      id = R.id.configurationImportButton;
      RelativeLayout configurationImportButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (configurationImportButton == null) {
        break missingId;
      }

      id = R.id.configurationImportExportButtonsLayout;
      LinearLayout configurationImportExportButtonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (configurationImportExportButtonsLayout == null) {
        break missingId;
      }

      id = R.id.configurationImportTextView;
      TextView configurationImportTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (configurationImportTextView == null) {
        break missingId;
      }

      id = R.id.dashboardContainer;
      LinearLayout dashboardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashboardContainer == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView1222;
      ImageView imageView1222 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1222 == null) {
        break missingId;
      }

      // Each lookup's cast must match the class declared in the layout. For example, if this id
      // were on a LinearLayout, the ConstraintLayout cast would throw a ClassCastException instead
      // of the missing-view error.
      id = R.id.importExportLayout;
      ConstraintLayout importExportLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (importExportLayout == null) {
        break missingId;
      }

      id = R.id.readButton;
      Button readButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }

      id = R.id.reportExportButton;
      TextView reportExportButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportExportButton == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.writeButton;
      Button writeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast requires a NestedScrollView root,
      // and argument order must follow the constructor's parameter list.
      return new SmrDashboardBinding((NestedScrollView) rootView, arrowOne, arrowTwo,
          configurationExportButton, configurationExportTextView, configurationImportButton,
          configurationImportExportButtonsLayout, configurationImportTextView, dashboardContainer,
          imageView12, imageView1222, importExportLayout, readButton, reportExportButton, textView2,
          writeButton);
    }
    // Reached only through a break; id holds the failed lookup, so a missing write button gives a
    // message ending in <package>:id/writeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
