/*
 * Completes an EpicViewModel built from the Application alone by assigning each injected service
 * to one of its public fields through a static setter. The setters keep no state of their own and
 * need no order. Each one overwrites its target field on the given instance and stores null
 * unchecked; it throws NullPointerException only when the instance itself is null. The assignment,
 * not the setter name, decides which field is set.
 */
package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: EpicViewModel
 */
public final class EpicViewModelSetters {

    public static void setDeviceDataSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.ResultSource service) {
        instance.accountService = service;
    }

    /**
     * The AppUsageTracker is kept in appUsageTracker.
     */
    public static void setObservableValue(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            tracking.AppUsageTracker service) {
        instance.appUsageTracker = service;
    }

    public static void setSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.BleHandler service) {
        instance.connectionService = service;
    }

    public static void setNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.DeviceManager service) {
        instance.deviceService = service;
    }

    public static void setTelemetryClient(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.LocationProvider service) {
        instance.locationService = service;
    }

    /**
     * A SettingsChecker is stored in marketplaceService.
     */
    public static void setConfigProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.SettingsChecker service) {
        instance.marketplaceService = service;
    }

    /**
     * The ScanProgress ends up in notificationPullService.
     */
    public static void setLogWriter(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.ScanProgress service) {
        instance.notificationPullService = service;
    }

    public static void setClockProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.NotificationHelper service) {
        instance.notificationService = service;
    }

    /**
     * Takes the SmrDeviceService from the services package and sets smrDeviceService; it is the
     * one field here typed from that package.
     */
    public static void setReportEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            services.SmrDeviceService service) {
        instance.smrDeviceService = service;
    }

    public static void setErrorReporter(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.RuleCopier service) {
        instance.variableFetcherService = service;
    }

    /**
     * The ImportHandler becomes xmlService.
     */
    public static void setResourceProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel instance,
            app.device.contract.ImportHandler service) {
        instance.xmlService = service;
    }
}
