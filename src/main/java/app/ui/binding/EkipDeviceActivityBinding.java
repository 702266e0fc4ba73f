/*
 * Binds the device activity's layout, a ConstraintLayout with a content frame, a notification
 * frame, a toolbar and its progress bar, to typed fields. The no-argument inflate delegates to the
 * three-argument one, which inflates the layout and calls bind. bind resolves the four children in
 * order and throws a NullPointerException naming the first missing id, so a built instance never
 * holds null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final FrameLayout notificationFrame;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up under the toolbarProgressBar id, so the field name and the layout id differ.
   */
  @NonNull
  public final ProgressBar progressBar;

  private EkipDeviceActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout notificationFrame,
      @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contentFrameLayout = contentFrame;
    this.notificationFrame = notificationFrame;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root carries no parent-derived layout params until
   * something attaches it.
   */
  @NonNull
  public static EkipDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkipDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_ekip_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipDeviceActivityBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Every lookup writes id first, so a break leaves the failing id behind for the message.
    missingId: {
      id = R.id.contentFrameLayout;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrame = ViewBindings.findChildViewById(rootView, id);
      if (notificationFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new EkipDeviceActivityBinding((ConstraintLayout) rootView, contentFrame,
          notificationFrame, toolbar, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
