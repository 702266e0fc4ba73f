package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: SSOAuthViewModel
 */
public final class SSOAuthViewModelSetters {

    /**
     * Each setter stores its service in the view model's field of that type. Null is stored without
     * a check.
     */
    public static void setDeviceDataSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.ResultSource service) {
        instance.accountService = service;
    }

    public static void setAlarmRepository(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.ByteCodec service) {
        instance.cryptographyService = service;
    }

    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.FileStore service) {
        instance.ssoAuthService = service;
    }
}
