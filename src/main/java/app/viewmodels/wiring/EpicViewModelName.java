package app.viewmodels.wiring;

/**
 * Utility to get EpicViewModel class name for wiring
 */
public final class EpicViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded name; a rename or move of EpicViewModel leaves it stale.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel";
    }
}
