package app.viewmodels.wiring;

/**
 * Utility to get EkipDianaPredictViewModel class name for wiring
 */
public final class EkipDianaPredictViewModelName {

    /**
     * Get fully qualified class name
     */
    public static String getClassName() {
        // Literal copy of the fully qualified name; it does not follow a rename or move of the
        // view model class.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDianaPredictViewModel";
    }
}
