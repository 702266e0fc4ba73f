package app.viewmodels.wiring;

/**
 * Utility to get EkipDeviceViewModel class name for wiring
 */
public final class EkipDeviceViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded literal rather than the class's own name, so renaming or moving
        // EkipDeviceViewModel leaves this string stale.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel";
    }
}
