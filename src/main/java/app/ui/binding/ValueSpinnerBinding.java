/*
 * Holds a label TextView and an AppCompatSpinner under a LinearLayout root. There is only bind, no
 * inflate, so callers pass in a view they already have. bind checks both children and returns them
 * with the root, or throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ValueSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final AppCompatSpinner valuesSpinner;

  private ValueSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView valueLabelTextView, @NonNull AppCompatSpinner valuesSpinner) {
    this.rootView = rootView;
    this.valueLabelTextView = valueLabelTextView;
    this.valuesSpinner = valuesSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the LinearLayout that directly or indirectly contains both children.
   */
  @NonNull
  public static ValueSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.valuesSpinner;
      // The spinner must be an AppCompatSpinner or subclass; any other view with this id throws
      // ClassCastException on assignment.
      AppCompatSpinner valuesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valuesSpinner == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ValueSpinnerBinding((LinearLayout) rootView, valueLabelTextView, valuesSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
