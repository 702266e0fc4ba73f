/*
 * Wraps a LinearLayout-rooted layout with five children: two LinearLayouts, a RecyclerView, a
 * title TextView and a ProgressBar. inflate builds the tree from
 * R.layout.fragment_m4m_notifications_notification_item and passes its root to bind. bind resolves
 * each child by id in declaration order and returns an instance only if all five exist. Callers
 * reach the views through the public final fields and the whole tree through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class NotificationItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout noNotificationsLayout;

  @androidx.annotation.NonNull
  public final LinearLayout notificationContentLayout;

  @androidx.annotation.NonNull
  public final RecyclerView notificationRecyclerView;

  @androidx.annotation.NonNull
  public final TextView notificationTitleTextView;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  /**
   * Reached only from bind after every lookup succeeded, so the NonNull annotations on these
   * parameters hold for each instance. The two LinearLayout parameters sit next to each other with
   * the same type, so their order in the call must match.
   */
  private NotificationItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout noNotificationsLayout,
      @androidx.annotation.NonNull LinearLayout notificationContentLayout,
      @androidx.annotation.NonNull RecyclerView notificationRecyclerView,
      @androidx.annotation.NonNull TextView notificationTitleTextView,
      @androidx.annotation.NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.noNotificationsLayout = noNotificationsLayout;
    this.notificationContentLayout = notificationContentLayout;
    this.notificationRecyclerView = notificationRecyclerView;
    this.notificationTitleTextView = notificationTitleTextView;
    this.progressBar = progressBar;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NotificationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root rather than parent, and
    // bind below needs that root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_m4m_notifications_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NotificationItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block and is reported.
    int id;
    // For example, with both LinearLayouts present but notificationRecyclerView absent, the third
    // lookup breaks out with id set to R.id.notificationRecyclerView, and the exception names that
    // id.
    missingId: {
      id = R.id.noNotificationsLayout;
      LinearLayout noNotificationsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.notificationContentLayout;
      LinearLayout notificationContentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationContentLayout == null) {
        break missingId;
      }

      id = R.id.notificationRecyclerView;
      RecyclerView notificationRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.notificationTitleTextView;
      TextView notificationTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only when all five lookups returned non-null. The root cast here is the last step
      // that can fail, and it throws ClassCastException if the root is not a LinearLayout.
      return new NotificationItemBinding((LinearLayout) rootView, noNotificationsLayout, notificationContentLayout,
          notificationRecyclerView, notificationTitleTextView, progressBar);
    }
    // Only a break from the block reaches this line. getResourceName expands the stored id into
    // its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
