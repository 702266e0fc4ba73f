/*
 * Binds the fragment_m4m_notifications layout, a LinearLayout root holding a WrapContentViewPager
 * and a TabLayout. inflate builds the tree and bind resolves both children by ID. bind throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding always has both
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M4mNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentViewPager notificationsViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private M4mNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentViewPager notificationsViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.notificationsViewPager = notificationsViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M4mNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M4mNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is spelled notificationsViewpager with a lowercase p, while the field is
      // notificationsViewPager. A rename on either side must keep this lookup in step.
      id = R.id.notificationsViewpager;
      WrapContentViewPager notificationsViewPager = (WrapContentViewPager) ViewBindings.findChildViewById(rootView, id);
      if (notificationsViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new M4mNotificationsBinding((LinearLayout) rootView, notificationsViewPager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
