package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for EpicViewModel
 *
 * ViewModel DI key
 */
public final class EpicViewModelKey {

    /**
     * Get DI key for EpicViewModel
     *
     * @return DI key for EpicViewModel
     */
    public static String getKey() {
        // Derived from EpicViewModelName's literal, so edit both together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(EpicViewModelName.getClassName());
    }
}
