/*
 * Binds five services into public fields of a DeviceInfoFragment. Each static method assigns one
 * field directly, stores null unchecked, and may run in any order.
 */
package app.views.binding;

/**
 * Field binder for DeviceInfoFragment
 */
public final class DeviceInfoFragmentBinder {

    public static void bindObservableValue(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance,
            tracking.AppUsageTracker service) {
        instance.appUsageTracker = service;
    }

    public static void bindSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance,
            app.device.contract.BleHandler service) {
        instance.connectionService = service;
    }

    /**
     * As in the dashboard binder, the DeviceManager goes into deviceStatusCache.
     */
    public static void bindNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance,
            app.device.contract.DeviceManager service) {
        instance.deviceStatusCache = service;
    }

    /**
     * A CatalogueSource from app.services3 is kept in m4mDashboardService, the same field the
     * three-phase measurements binder sets.
     */
    public static void bindPhaseMeasurementStore(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance,
            app.services3.CatalogueSource service) {
        instance.m4mDashboardService = service;
    }

    /**
     * The NotificationHelper is stored in notificationService.
     */
    public static void bindClockProvider(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment instance,
            app.device.contract.NotificationHelper service) {
        instance.notificationService = service;
    }
}
