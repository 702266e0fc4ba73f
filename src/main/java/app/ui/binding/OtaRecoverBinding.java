/*
 * Binds the fragment_ota_recover layout, whose root is a LinearLayout, to typed references: one
 * image view, two progress bars and two text views. inflate creates the layout and passes it to
 * bind, which looks up each child by id. bind returns a binding only if all five children are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OtaRecoverBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView connectedDeviceImageView;

  @NonNull
  public final ProgressBar updateLogProgressBar;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  private OtaRecoverBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView connectedDeviceImageView, @NonNull ProgressBar updateLogProgressBar,
      @NonNull TextView updateLogTextView, @NonNull ProgressBar updateProgressBar,
      @NonNull TextView updateProgressTextView) {
    this.root = rootView;
    this.connectedDeviceImageView = connectedDeviceImageView;
    this.updateLogProgressBar = updateLogProgressBar;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with attach set to false, then adds the root to parent itself. A true attachToParent
   * therefore needs a non-null parent, and a missing child makes this call throw.
   */
  @NonNull
  public static OtaRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ota_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose root is a LinearLayout and that contains the five required
   * ids.
   */
  @NonNull
  public static OtaRecoverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break skips the return and reaches the throw with id still set to the lookup that failed.
    missingId: {
      id = R.id.connectedDeviceImageView;
      ImageView connectedDeviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (connectedDeviceImageView == null) {
        break missingId;
      }

      // updateLogProgressBar and updateProgressBar are separate ids, and both must be present.
      id = R.id.updateLogProgressBar;
      ProgressBar updateLogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateLogProgressBar == null) {
        break missingId;
      }

      id = R.id.updateLogTextView;
      TextView updateLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateLogTextView == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressTextView;
      TextView updateProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new OtaRecoverBinding((LinearLayout) rootView, connectedDeviceImageView,
          updateLogProgressBar, updateLogTextView, updateProgressBar, updateProgressTextView);
    }
    // getResourceName gives package:type/entry, so a missing connectedDeviceImageView produces a
    // message ending with :id/connectedDeviceImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
