/*
 * Wraps an already inflated item view with a ConstraintLayout root, exposing two image views and
 * two text views. bind finds each child by id and builds the binding only when all four are
 * present; otherwise it throws a NullPointerException naming the first absent id.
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

public final class PreviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView previewTextView;

  @NonNull
  public final TextView titleTextView;

  private PreviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImageView,
      @NonNull ImageView imageView11, @NonNull TextView previewTextView,
      @NonNull TextView titleTextView) {
    this.root = rootView;
    this.iconImageView = iconImageView;
    this.imageView11 = imageView11;
    this.previewTextView = previewTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Checks iconImageView, imageView11, previewTextView and titleTextView in that order, so if
   * several are absent, the first of them in this order is the one reported.
   */
  @NonNull
  public static PreviewItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break lands on the throw with id still holding the lookup that returned null.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.previewTextView;
      TextView previewTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PreviewItemBinding((ConstraintLayout) rootView, iconImageView, imageView11,
          previewTextView, titleTextView);
    }
    // getResourceName formats the id as package:type/entry. For example, a missing titleTextView
    // gives a message ending with :id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
