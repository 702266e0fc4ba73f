/*
 * Binds one status row layout to typed fields: an arrow image and four text views for date and
 * time, product type, status and time slot. Only bind is available, so callers pass a view they
 * inflated themselves. bind checks each child in turn and throws a NullPointerException naming the
 * first missing id.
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

public final class ItemStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView productType;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView timeSlot;

  private ItemStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView dateTime, @NonNull TextView productType, @NonNull TextView status,
      @NonNull TextView timeSlot) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.dateTime = dateTime;
    this.productType = productType;
    this.status = status;
    this.timeSlot = timeSlot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in this order: arrow, date and time, product type, status, time slot, and the
   * first absent one is reported. Each found view is cast to its variable's type, so a child of
   * the wrong class throws ClassCastException instead.
   */
  @NonNull
  public static ItemStatusBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.productTypeTextView;
      TextView productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.timeSlotTextView;
      TextView timeSlot = ViewBindings.findChildViewById(rootView, id);
      if (timeSlot == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the row's top view is not a
      // ConstraintLayout.
      return new ItemStatusBinding((ConstraintLayout) rootView, arrowImage, dateTime, productType,
          status, timeSlot);
    }
    // The id left by the break is turned into its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
