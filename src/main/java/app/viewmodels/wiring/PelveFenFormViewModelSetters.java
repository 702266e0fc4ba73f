package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: PelveFenFormViewModel
 */
public final class PelveFenFormViewModelSetters {

    public static void setUserProfileStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel instance,
            app.device.contract.ApiClient service) {
        instance.pelveFenService = service;
    }

    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel instance,
            app.device.contract.FileStore service) {
        // The FileStore is stored in fileStore; null is stored as given.
        instance.fileStore = service;
    }
}
