/*
 * Wraps a LinearLayout root holding an EditText and a label TextView, exposing both as final
 * fields. bind resolves the EditText first and then the label, and either returns the binding or
 * throws with the resource name of the first id not found.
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

public final class InputValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final TextView valueLabelTextView;

  private InputValueBinding(@NonNull LinearLayout rootView,
      @NonNull EditText inputEditText, @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputValueBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // If inputEditText is missing, valueLabelTextView is never searched and id stays
    // R.id.inputEditText, so the message names only that view.
    missingId: {
      id = R.id.inputEditText;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout means a root of any other type fails with ClassCastException even
      // when both children exist.
      return new InputValueBinding((LinearLayout) rootView, inputEditText, valueLabelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
