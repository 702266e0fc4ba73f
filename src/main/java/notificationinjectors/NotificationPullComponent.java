package notificationinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.notifications.NotificationPullListFragment;

/**
 * Implemented by the fragment component: fills NotificationPullListFragment's injected fields.
 */
public interface NotificationPullComponent {
  void inject(NotificationPullListFragment fragment);
}
