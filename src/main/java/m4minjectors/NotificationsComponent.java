package m4minjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment;

/**
 * Implemented by the fragment component to inject the Notifications tab's NotificationsFragment.
 */
public interface NotificationsComponent {
  void inject(NotificationsFragment fragment);
}
