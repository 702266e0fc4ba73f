/*
 * Holds typed references to a ConstraintLayout root and its three TextViews, so callers reach them
 * without repeated lookups. The static bind method is the only way to build an instance. It
 * resolves each child by id in a fixed order, then either returns a fully populated binding or
 * throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class BackgroundedValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backgroundedValueTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  private BackgroundedValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backgroundedValueTextView, @NonNull TextView titleTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.backgroundedValueTextView = backgroundedValueTextView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundedValueBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id being
    // searched. For example, if backgroundedValueTextView is found but titleTextView is not, id is
    // R.id.titleTextView when the block exits.
    missingId: {
      id = R.id.backgroundedValueTextView;
      TextView backgroundedValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundedValueTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with
      // ClassCastException rather than the missing-view error.
      return new BackgroundedValueBinding((ConstraintLayout) rootView, backgroundedValueTextView,
          titleTextView, valueTextView);
    }
    // Reached only when a lookup returned null; getResourceName turns the integer id into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
