/*
 * Holds the titleTextView, valueImageView and valueTextView of a ConstraintLayout item. The class
 * offers only bind, not inflate, so the caller must supply an already inflated view. bind checks
 * the three children in order and throws on the first one missing. Otherwise it returns them with
 * the root as typed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class TitleValueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView valueImageView;

  @NonNull
  public final TextView valueTextView;

  private TitleValueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleTextView, @NonNull ImageView valueImageView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.valueImageView = valueImageView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the ConstraintLayout root of this item; passing a child or another layout's
   * root fails either a lookup or the final cast.
   */
  @NonNull
  public static TitleValueItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The image is required even though valueTextView also shows the value; if valueImageView is
      // absent, bind throws.
      id = R.id.valueImageView;
      ImageView valueImageView = ViewBindings.findChildViewById(rootView, id);
      if (valueImageView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here after all three lookups have
      // succeeded.
      return new TitleValueItemBinding((ConstraintLayout) rootView, titleTextView, valueImageView,
          valueTextView);
    }
    // Example: if only valueTextView is missing, the first two lookups pass and the message names
    // valueTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
