package app.viewmodels.wiring;

/**
 * Utility to get PelveFenViewModel class name for wiring
 */
public final class PelveFenViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded name; it goes stale if the view model class is renamed or moved.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel";
    }
}
