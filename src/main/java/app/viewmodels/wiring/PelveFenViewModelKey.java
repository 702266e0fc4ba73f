package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for PelveFenViewModel
 *
 * ViewModel DI key
 */
public final class PelveFenViewModelKey {

    /**
     * Get DI key for PelveFenViewModel
     *
     * @return DI key for PelveFenViewModel
     */
    public static String getKey() {
        // Computed from the literal in PelveFenViewModelName, so the two must be edited
        // together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(PelveFenViewModelName.getClassName());
    }
}
