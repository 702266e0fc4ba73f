/*
 * Fills the service fields of an EkipDeviceViewModel, which its factory builds from the
 * Application alone, with one static setter per field. Each setter writes its argument straight
 * into a public field of the given instance. A later call for the same field replaces the earlier
 * value, and the setters need no call order among them. The setter names do not tell which field
 * is written; the parameter type and the assignment decide it, so read the assignment before
 * changing a call site.
 */
package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: EkipDeviceViewModel
 */
public final class EkipDeviceViewModelSetters {

    /**
     * Stores the BleHandler in connectionService. The instance must be non-null or the assignment
     * throws NullPointerException, while a null service is stored as is.
     */
    public static void setSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.BleHandler service) {
        instance.connectionService = service;
    }

    public static void setNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.DeviceManager service) {
        instance.deviceService = service;
    }

    /**
     * Writes the ScanCallback2 into ekipConfigDateTimeService.
     */
    public static void setDeviceState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.ScanCallback2 service) {
        instance.ekipConfigDateTimeService = service;
    }

    public static void setAlarmState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.MeterRepository service) {
        instance.ekipConfigImportExportService = service;
    }

    public static void setMeasurementState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.EventRepository service) {
        instance.ekipConfigModuleService = service;
    }

    /**
     * The UiStatusSource becomes ekipDashboardService.
     */
    public static void setConnectionState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.UiStatusSource service) {
        instance.ekipDashboardService = service;
    }

    public static void setFormState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.MeterDevice service) {
        instance.ekipMonitoringService = service;
    }

    public static void setNotificationState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.ChannelProcessor service) {
        instance.ekipProtectionDeepSettingsService = service;
    }

    public static void setReportState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.MeterController service) {
        instance.ekipProtectionQuickSettingsService = service;
    }

    public static void setLocationState(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.meter.ValueFormatter service) {
        instance.ekipProtectionService = service;
    }

    /**
     * The LocationProvider is kept in locationService.
     */
    public static void setTelemetryClient(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.LocationProvider service) {
        instance.locationService = service;
    }

    public static void setClockProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.NotificationHelper service) {
        instance.notificationService = service;
    }

    /**
     * A FileStore goes into the field ssoAuthService.
     */
    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.FileStore service) {
        instance.ssoAuthService = service;
    }

    /**
     * The RuleCopier is stored in variableFetcherService; like every setter here, it returns
     * nothing and does no check.
     */
    public static void setErrorReporter(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel instance,
            app.device.contract.RuleCopier service) {
        instance.variableFetcherService = service;
    }
}
