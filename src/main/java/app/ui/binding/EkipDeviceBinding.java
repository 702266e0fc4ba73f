/*
 * Keeps typed references for a device screen made of a bottom navigation bar and a frame that
 * hosts content, and both are required. inflate builds the tree and passes it to bind, which finds
 * each child by ID and returns an immutable holder. If either lookup fails, bind throws with the
 * missing view's resource name. The content layout reference is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView deviceBottomNavView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout tripUnitContentFrame;

  private EkipDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout tripUnitContentFrame) {
    this.rootView = rootView;
    this.deviceBottomNavView = bottomNavView;
    this.contentLayout = contentLayout;
    this.tripUnitContentFrame = tripUnitContentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkipDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not attached, so the returned root is the layout's own view. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_ekip_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each required lookup. If the navigation bar is present but the frame is
    // missing, id holds the frame's ID when the block is left, and the message names the frame.
    missingId: {
      id = R.id.device_bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      // The cast runs between the two lookups, so a root of another type throws ClassCastException
      // even when the frame is also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tripunit_content_layout;
      FrameLayout tripUnitContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (tripUnitContentFrame == null) {
        break missingId;
      }

      return new EkipDeviceBinding((ConstraintLayout) rootView, bottomNavView, contentLayout,
          tripUnitContentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
