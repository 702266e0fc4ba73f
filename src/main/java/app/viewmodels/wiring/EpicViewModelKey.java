package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for EpicViewModel
 *
 * ViewModel DI key
 */
public final class EpicViewModelKey implements fg.a_2 {

    /**
     * Get DI key for EpicViewModel
     *
     * @return DI key for EpicViewModel
     */
    public static String getKey() {
        // Derived from EpicViewModelName's literal, so edit both together.
        return yf.b_2.c(EpicViewModelName.getClassName());
    }
}
