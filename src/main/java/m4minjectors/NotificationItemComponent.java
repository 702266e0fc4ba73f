package m4minjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationItemFragment;

/**
 * Implemented by the fragment component to inject the Notifications tab's NotificationItemFragment.
 */
public interface NotificationItemComponent {
  void inject(NotificationItemFragment fragment);
}
