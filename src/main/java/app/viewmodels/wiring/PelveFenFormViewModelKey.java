package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for PelveFenFormViewModel
 *
 * ViewModel DI key
 */
public final class PelveFenFormViewModelKey implements fg.a_2 {

    /**
     * Get DI key for PelveFenFormViewModel
     *
     * @return DI key for PelveFenFormViewModel
     */
    public static String getKey() {
        // Computed from the literal in PelveFenFormViewModelName, so the two must be
        // edited together.
        return yf.b_2.c(PelveFenFormViewModelName.getClassName());
    }
}
