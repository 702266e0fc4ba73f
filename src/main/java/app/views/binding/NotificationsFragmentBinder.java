/*
 * Binds four services into public fields of a NotificationsFragment, one static method per field.
 * Each is a direct assignment that overwrites any earlier value and accepts null.
 */
package app.views.binding;

/**
 * Field binder for NotificationsFragment
 */
public final class NotificationsFragmentBinder {

    /**
     * The BleHandler goes into connectionService, as in the other fragment binders.
     */
    public static void bindSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment instance,
            app.device.contract.BleHandler service) {
        instance.connectionService = service;
    }

    public static void bindNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment instance,
            app.device.contract.DeviceManager service) {
        // In this fragment the DeviceManager goes into deviceService rather than
        // deviceStatusCache.
        instance.deviceService = service;
    }

    public static void bindNotificationStore(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment instance,
            app.services3.EventRepository service) {
        // The EventRepository is stored in m4mNotificationService.
        instance.m4mNotificationService = service;
    }

    /**
     * The RuleCopier is kept in variableFetcherService; the instance must be non-null or this
     * throws NullPointerException.
     */
    public static void bindErrorReporter(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment instance,
            app.device.contract.RuleCopier service) {
        instance.variableFetcherService = service;
    }
}
