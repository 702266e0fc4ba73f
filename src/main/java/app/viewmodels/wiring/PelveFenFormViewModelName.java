package app.viewmodels.wiring;

/**
 * Utility to get PelveFenFormViewModel class name for wiring
 */
public final class PelveFenFormViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded name; it goes stale if the view model class is renamed or moved.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel";
    }
}
