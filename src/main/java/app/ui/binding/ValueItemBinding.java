/*
 * Binds a view tree rooted at a ConstraintLayout to four children: three TextViews and an
 * ImageView. There is no inflate method, so the caller supplies the root. bind finds each child by
 * id in field order and builds the instance only when all four exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ValueItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView backgroundedValueTextView;

  @androidx.annotation.NonNull
  public final ImageView imageView;

  @androidx.annotation.NonNull
  public final TextView titleTextView;

  @androidx.annotation.NonNull
  public final TextView valueTextView;

  /**
   * Three of the four child parameters are TextViews, so the call in bind must keep this order.
   * Swapping backgroundedValueTextView and valueTextView would compile and bind each field to the
   * other view.
   */
  private ValueItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView backgroundedValueTextView, @androidx.annotation.NonNull ImageView imageView,
      @androidx.annotation.NonNull TextView titleTextView, @androidx.annotation.NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.backgroundedValueTextView = backgroundedValueTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ValueItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block and is reported.
    int id;
    // For example, with backgroundedValueTextView and imageView present but titleTextView absent,
    // the third lookup breaks out and the reported id is R.id.titleTextView.
    missingId: {
      id = R.id.backgroundedValueTextView;
      TextView backgroundedValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundedValueTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A root of another class passes all four
      // lookups and then throws ClassCastException.
      return new ValueItemBinding((ConstraintLayout) rootView, backgroundedValueTextView, imageView, titleTextView,
          valueTextView);
    }
    // Only a break reaches this line. The resource name of the last id tried becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
