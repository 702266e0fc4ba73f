/*
 * Wraps an already inflated view with a LinearLayout root that holds a SeekBar, minus and plus
 * image buttons, min, max and current value text views, a label and a ConstraintLayout. bind
 * resolves each of these nine children by id and returns a binding only when every one is found.
 * If any child is absent, bind throws a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All view fields are final and set once from bind's lookups, so they keep pointing at the tree
 * that was bound.
 */
public final class RangeStepBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView maxValueTextView;

  @NonNull
  public final TextView minValueTextView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final SeekBar rangeStepBar;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final ConstraintLayout thresholdLayout;

  @NonNull
  public final TextView valueLabelTextView;

  private RangeStepBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout6,
      @NonNull TextView maxValueTextView, @NonNull TextView minValueTextView,
      @NonNull ImageButton minusButton, @NonNull ImageButton plusButton,
      @NonNull SeekBar rangeStepBar, @NonNull TextView rangeValueTextView,
      @NonNull ConstraintLayout thresholdLayout, @NonNull TextView valueLabelTextView) {
    this.root = rootView;
    this.linearLayout6 = linearLayout6;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.rangeStepBar = rangeStepBar;
    this.rangeValueTextView = rangeValueTextView;
    this.thresholdLayout = thresholdLayout;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Needs a root that is a LinearLayout and contains all nine ids, including thresholdLayout,
   * which must itself be a ConstraintLayout.
   */
  @NonNull
  public static RangeStepBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break skips the return and reaches the throw. Because each lookup sets id first, id then
    // names the view that could not be found.
    missingId: {
      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.maxValueTextView;
      TextView maxValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxValueTextView == null) {
        break missingId;
      }

      id = R.id.minValueTextView;
      TextView minValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (minValueTextView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.rangeStepBar;
      SeekBar rangeStepBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeStepBar == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.thresholdLayout;
      ConstraintLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new RangeStepBinding((LinearLayout) rootView, linearLayout6, maxValueTextView,
          minValueTextView, minusButton, plusButton, rangeStepBar, rangeValueTextView,
          thresholdLayout, valueLabelTextView);
    }
    // The lookup order decides which id is reported. For example, if both minusButton and
    // plusButton are absent, minusButton is checked first, so the message ends with
    // :id/minusButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
