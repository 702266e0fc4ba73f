package app.viewmodels.wiring;

/**
 * Utility to get SSOAuthViewModel class name for wiring
 */
public final class SSOAuthViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Hard-coded name; a rename or move of SSOAuthViewModel leaves it stale.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel";
    }
}
