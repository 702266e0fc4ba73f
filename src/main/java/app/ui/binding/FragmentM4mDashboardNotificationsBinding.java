/*
 * Holds typed references into the fragment_m4m_dashboard_notifications layout. These are a
 * RecyclerView, two LinearLayouts named for the notification and no-notification states, a
 * progress bar and a TextView named as a more-info button. inflate creates the view tree and
 * delegates to bind. bind finds each of the five ids below the LinearLayout root and throws on the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class FragmentM4mDashboardNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView although named as a button, so only TextView methods are available on it
   * without a cast.
   */
  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final LinearLayout noNotificationsLayout;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentM4mDashboardNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moreInfoButton, @NonNull LinearLayout noNotificationsLayout,
      @NonNull RecyclerView notificationRecyclerView, @NonNull LinearLayout notificationsLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.moreInfoButton = moreInfoButton;
    this.noNotificationsLayout = noNotificationsLayout;
    this.notificationRecyclerView = notificationRecyclerView;
    this.notificationsLayout = notificationsLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mDashboardNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; it is added to parent explicitly only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardNotificationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Five lookups run in alphabetical order of id: moreInfoButton, noNotificationsLayout,
      // notificationRecyclerView, notificationsLayout, progressBar.
      id = R.id.moreInfoButton;
      TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.noNotificationsLayout;
      LinearLayout noNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.notificationRecyclerView;
      RecyclerView notificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.notificationsLayout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This line is reached only when all five lookups returned non-null. Two LinearLayout
      // arguments sit on either side of the RecyclerView, so keeping the argument order is what
      // stops the two layouts from being swapped.
      return new FragmentM4mDashboardNotificationsBinding((LinearLayout) rootView, moreInfoButton,
          noNotificationsLayout, notificationRecyclerView, notificationsLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
