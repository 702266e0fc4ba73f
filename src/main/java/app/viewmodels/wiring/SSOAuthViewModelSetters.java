package app.viewmodels.wiring;

/**
 * Setter methods for field injection in: SSOAuthViewModel
 */
public final class SSOAuthViewModelSetters {

    /**
     * Field names match the setter names here, but the types do not: deviceDataSource takes a
     * ResultSource and alarmRepository a ByteCodec. Null is stored without a check.
     */
    public static void setDeviceDataSource(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.ResultSource service) {
        instance.deviceDataSource = service;
    }

    public static void setAlarmRepository(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.ByteCodec service) {
        instance.alarmRepository = service;
    }

    public static void setSettingsStore(
            com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel instance,
            app.device.contract.FileStore service) {
        instance.settingsStore = service;
    }
}
