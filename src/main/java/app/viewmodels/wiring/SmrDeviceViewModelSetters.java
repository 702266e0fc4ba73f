/*
 * Fills the service fields of a SmrDeviceViewModel, which its factory builds from the Application
 * alone, through static setters. Each setter writes its argument directly into one public field of
 * the given instance, with no null check, no shared state and no required order, and a repeated
 * call overwrites the field. Some field names here differ from the other view models for the same
 * types; for example, BleHandler goes into bleHandler and LocationProvider into locationProvider.
 * Match by the assignment when wiring.
 */
package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: SmrDeviceViewModel
 */
public final class SmrDeviceViewModelSetters {

    public static void setObservableValue(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            tracking.AppUsageTracker service) {
        instance.appUsageTracker = service;
    }

    public static void setSessionManager(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.BleHandler service) {
        instance.bleHandler = service;
    }

    public static void setNetworkMonitor(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.DeviceManager service) {
        instance.deviceService = service;
    }

    public static void setTelemetryClient(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.LocationProvider service) {
        instance.locationProvider = service;
    }

    public static void setClockProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.NotificationHelper service) {
        instance.notificationService = service;
    }

    /**
     * The ByteCodec is kept in securityService.
     */
    public static void setAlarmRepository(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.ByteCodec service) {
        instance.securityService = service;
    }

    /**
     * The setters from here through setErrorEventSource take types from the services package, and
     * each is stored in a field of matching name.
     */
    public static void setDeviceEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.DeviceEventSource service) {
        instance.deviceEventSource = service;
    }

    public static void setAlarmEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.AlarmEventSource service) {
        instance.alarmEventSource = service;
    }

    /**
     * The parameter is an SmrConfigService, and the field written is smrConfigService.
     */
    public static void setMeasurementEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.SmrConfigService service) {
        instance.smrConfigService = service;
    }

    public static void setConnectionEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.ConnectionEventSource service) {
        instance.connectionEventSource = service;
    }

    public static void setReportEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.SmrDeviceService service) {
        instance.smrDeviceService = service;
    }

    /**
     * Stores the SmrSecurityService in smrSecurityService, separate from the ByteCodec held in
     * securityService.
     */
    public static void setErrorEventSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            services.SmrSecurityService service) {
        instance.smrSecurityService = service;
    }

    /**
     * The FileStore is kept in ssoAuthService.
     */
    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.FileStore service) {
        instance.ssoAuthService = service;
    }

    /**
     * The RuleCopier goes into ruleCopier, a field named after its type here.
     */
    public static void setErrorReporter(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel instance,
            app.device.contract.RuleCopier service) {
        instance.ruleCopier = service;
    }
}
