/*
 * Wraps a LinearLayout root holding one EditText and two TextViews, exposing each as a final
 * field. bind is the only way to build an instance. It looks up the EditText, then
 * rangeValueTextView, then valueLabelTextView, returning a complete binding or throwing with the
 * resource name of the first id that returned null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class RangeValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rangeValueEditText;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final TextView valueLabelTextView;

  private RangeValueBinding(@NonNull LinearLayout rootView, @NonNull EditText rangeValueEditText,
      @NonNull TextView rangeValueTextView, @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.rangeValueEditText = rangeValueEditText;
    this.rangeValueTextView = rangeValueTextView;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeValueBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // A null lookup breaks out of this block with id naming the view being searched. For example,
    // if rangeValueTextView is absent, id is R.id.rangeValueTextView and valueLabelTextView is
    // never looked up.
    missingId: {
      id = R.id.rangeValueEditText;
      EditText rangeValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (rangeValueEditText == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException here instead of the missing-view error.
      return new RangeValueBinding((LinearLayout) rootView, rangeValueEditText, rangeValueTextView,
          valueLabelTextView);
    }
    // Runs only after a break, turning the failing integer id into a readable resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
