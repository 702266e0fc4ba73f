/*
 * Declares a single inject method that takes a NotificationsFragment instance.
 */
package app.views.binding;

/**
 * Injector interface for NotificationsFragment
 */
public interface NotificationsFragmentInjector {
    void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment instance);
}
