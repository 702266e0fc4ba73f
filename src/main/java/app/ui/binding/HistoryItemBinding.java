/*
 * Binds a list row view with an arrow image, a date-time text and a type text, all three required.
 * Only bind is provided, so the caller inflates the row and passes its root. bind resolves the
 * three children in order and returns an immutable holder, or it throws an exception naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTimeTextView;

  @NonNull
  public final TextView typeTextView;

  private HistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull TextView dateTimeTextView, @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTimeTextView = dateTimeTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup. With the arrow present but both texts missing, bind
    // breaks at the date-time check and reports that ID, not the type text's ID.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      TextView dateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The children are found below the root, and the root itself must be a ConstraintLayout or
      // this cast throws.
      return new HistoryItemBinding((ConstraintLayout) rootView, arrowImageView, dateTimeTextView,
          typeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
