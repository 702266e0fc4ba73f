/*
 * Gives typed access to the fragment_m4m_tab_menu layout: a RelativeLayout root holding one
 * required BottomNavigationView. inflate builds the tree and optionally attaches it to parent.
 * bind resolves the navigation view and returns it with the root, or throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.abb.ekipconnect.R;

public final class TabMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView deviceBottomNavView;

  private TabMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView deviceBottomNavView) {
    this.rootView = rootView;
    this.deviceBottomNavView = deviceBottomNavView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_tab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceBottomNavView;
      // A view with this id that is not a BottomNavigationView passes the null check but throws
      // ClassCastException on assignment.
      BottomNavigationView deviceBottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (deviceBottomNavView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TabMenuBinding((RelativeLayout) rootView, deviceBottomNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
