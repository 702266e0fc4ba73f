package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for SSOAuthViewModel
 *
 * ViewModel DI key
 */
public final class SSOAuthViewModelKey {

    /**
     * Get DI key for SSOAuthViewModel
     *
     * @return DI key for SSOAuthViewModel
     */
    public static String getKey() {
        // Derived from SSOAuthViewModelName's literal, so change both together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SSOAuthViewModelName.getClassName());
    }
}
