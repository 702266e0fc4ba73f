package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for EkipDianaPredictViewModel
 *
 * ViewModel DI key
 */
public final class EkipDianaPredictViewModelKey implements fg.a_2 {

    /**
     * Get DI key for EkipDianaPredictViewModel
     *
     * @return DI key for EkipDianaPredictViewModel
     */
    public static String getKey() {
        // Computed from the literal in EkipDianaPredictViewModelName, so that string and this key
        // must change together.
        return yf.b_2.c(EkipDianaPredictViewModelName.getClassName());
    }
}
