package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for PelveFenFormViewModel
 *
 * ViewModel DI key
 */
public final class PelveFenFormViewModelKey {

    /**
     * Get DI key for PelveFenFormViewModel
     *
     * @return DI key for PelveFenFormViewModel
     */
    public static String getKey() {
        // Computed from the literal in PelveFenFormViewModelName, so the two must be
        // edited together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(PelveFenFormViewModelName.getClassName());
    }
}
