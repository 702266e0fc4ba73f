/*
 * Binds three services into public fields of a DashboardFragment, one static method per field,
 * each a plain assignment with no null check and no required order.
 */
package app.views.binding;

/**
 * Field binder for DashboardFragment
 */
public final class DashboardFragmentBinder {

    public static void bindObservableValue(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment instance,
            tracking.AppUsageTracker service) {
        instance.appUsageTracker = service;
    }

    public static void bindSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment instance,
            app.device.contract.BleHandler service) {
        instance.connectionService = service;
    }

    /**
     * The DeviceManager is stored in deviceStatusCache.
     */
    public static void bindNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment instance,
            app.device.contract.DeviceManager service) {
        instance.deviceStatusCache = service;
    }
}
