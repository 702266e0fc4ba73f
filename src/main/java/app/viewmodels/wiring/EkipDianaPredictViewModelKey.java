package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for EkipDianaPredictViewModel
 *
 * ViewModel DI key
 */
public final class EkipDianaPredictViewModelKey {

    /**
     * Get DI key for EkipDianaPredictViewModel
     *
     * @return DI key for EkipDianaPredictViewModel
     */
    public static String getKey() {
        // Computed from the literal in EkipDianaPredictViewModelName, so that string and this key
        // must change together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(EkipDianaPredictViewModelName.getClassName());
    }
}
