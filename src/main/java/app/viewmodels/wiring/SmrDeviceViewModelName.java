package app.viewmodels.wiring;

/**
 * Utility to get SmrDeviceViewModel class name for wiring
 */
public final class SmrDeviceViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded name; a rename or move of SmrDeviceViewModel leaves it stale.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel";
    }
}
