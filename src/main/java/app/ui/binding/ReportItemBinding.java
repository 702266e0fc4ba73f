/*
 * Binds one report item: a ConstraintLayout root with name, date and description texts, a more
 * ImageButton and an inner LinearLayout. Only bind is offered, so the view must be inflated before
 * it is passed in. bind throws a NullPointerException naming the first of the five IDs it cannot
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageButton moreImageButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout reportLinearLayout;

  /**
   * The parameters moreButton and reportLayout fill the fields moreImageButton and
   * reportLinearLayout. The order follows the call in bind.
   */
  private ReportItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTextView,
      @NonNull TextView descriptionTextView, @NonNull ImageButton moreButton,
      @NonNull TextView nameTextView, @NonNull LinearLayout reportLayout) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.descriptionTextView = descriptionTextView;
    this.moreImageButton = moreButton;
    this.nameTextView = nameTextView;
    this.reportLinearLayout = reportLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // A view under this ID that is a plain ImageView rather than an ImageButton causes a
      // ClassCastException instead of the missing-view message.
      id = R.id.moreImageButton;
      ImageButton moreButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.reportLinearLayout;
      LinearLayout reportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed.
      return new ReportItemBinding((ConstraintLayout) rootView, dateTextView, descriptionTextView,
          moreButton, nameTextView, reportLayout);
    }
    // For example, without nameTextView the message carries the resource name of
    // R.id.nameTextView, and reportLinearLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
