/*
 * Wraps one inflated list-item layout whose ConstraintLayout root also serves as its container
 * field, and exposes two image views and two labels from inside it. inflate builds the tree and
 * passes the root to bind. bind resolves the four children by id in a fixed order and throws,
 * naming the first missing id, if any of them is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class TestReportItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView btnCtaExport;

  @NonNull
  public final AppCompatImageView reportTypeIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView reportNameLabel;

  @NonNull
  public final MaterialTextView reportTimestampLabel;

  /**
   * Private and called only from bind after every lookup succeeded; the exportButton parameter is
   * stored in btnCtaExport.
   */
  private TestReportItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView exportButton, @NonNull AppCompatImageView reportTypeIcon,
      @NonNull ConstraintLayout container, @NonNull MaterialTextView reportNameLabel,
      @NonNull MaterialTextView reportTimestampLabel) {
    this.rootView = rootView;
    this.btnCtaExport = exportButton;
    this.reportTypeIcon = reportTypeIcon;
    this.container = container;
    this.reportNameLabel = reportNameLabel;
    this.reportTimestampLabel = reportTimestampLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false makes inflate return the item's own root rather than the parent, so bind always
    // receives the ConstraintLayout.
    View root = inflater.inflate(R.layout.item_test_report, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestReportItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null result breaks out of this labelled block to the throw, with id still holding the
    // failed lookup; if reportTypeIcon is missing, for example, its id is reported and the two
    // labels are never searched.
    missingId: {
      id = R.id.btn_cta_export;
      ShapeableImageView exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.ic_test_report_type;
      AppCompatImageView reportTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeIcon == null) {
        break missingId;
      }

      // The root is also the container, so container and getRoot return the same object; it is
      // cast rather than looked up, and a root of another type throws ClassCastException here,
      // before the label lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lbl_test_report_name;
      MaterialTextView reportNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportNameLabel == null) {
        break missingId;
      }

      id = R.id.lbl_test_report_timestamp;
      MaterialTextView reportTimestampLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportTimestampLabel == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as container, so the two
      // always refer to the same view.
      return new TestReportItemBinding((ConstraintLayout) rootView, exportButton, reportTypeIcon,
          container, reportNameLabel, reportTimestampLabel);
    }
    // getResourceName turns the failing numeric id into a readable resource name; this runs only
    // when a required child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
