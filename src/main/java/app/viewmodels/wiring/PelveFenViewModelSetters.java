/*
 * Fills four service fields of a PelveFenViewModel, one static setter each, by direct assignment
 * with no null check. The calls can come in any order, and repeating one replaces the field's
 * earlier value.
 */
package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: PelveFenViewModel
 */
public final class PelveFenViewModelSetters {

    public static void setObservableValue(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel instance,
            tracking.AppUsageTracker service) {
        instance.appUsageTracker = service;
    }

    public static void setUserProfileStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel instance,
            app.device.contract.ApiClient service) {
        instance.pelveFenService = service;
    }

    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel instance,
            app.device.contract.FileStore service) {
        instance.fileStore = service;
    }

    /**
     * Unlike the other view models' setters, this one stores the NotificationHelper in
     * uiNotificationService.
     */
    public static void setClockProvider(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel instance,
            app.device.contract.NotificationHelper service) {
        instance.uiNotificationService = service;
    }
}
