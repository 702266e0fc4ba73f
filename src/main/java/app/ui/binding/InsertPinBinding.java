/*
 * Binds the fragment_insert_pin layout, a LinearLayout that holds a PIN text field inside its own
 * LinearLayout, plus confirm and disconnect buttons. inflate creates the tree and passes its root
 * to bind. bind resolves the four children by ID and returns the holder, or throws naming the
 * first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class InsertPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final EditText pinInput;

  /**
   * Constructor arguments are positional. bind passes the confirm button, the PIN container, the
   * disconnect button and then the input, an order that differs from the field declarations.
   */
  private InsertPinBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull LinearLayout pinLayout, @NonNull Button disconnectButton,
      @NonNull EditText pinInput) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.pinLayout = pinLayout;
    this.disconnectButton = disconnectButton;
    this.pinInput = pinInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; parent, when given, is still used
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_insert_pin, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertPinBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The PIN container is found under the ID constraintLayout2 but read as a LinearLayout. The
      // view behind that ID must be a LinearLayout, or this line throws ClassCastException.
      id = R.id.constraintLayout2;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.disconnectButton;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      EditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      // All four views were found. The root must be a LinearLayout for the cast to succeed.
      return new InsertPinBinding((LinearLayout) rootView, confirmButton, pinLayout,
          disconnectButton, pinInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
