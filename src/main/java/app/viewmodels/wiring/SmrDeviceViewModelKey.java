package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for SmrDeviceViewModel
 *
 * ViewModel DI key
 */
public final class SmrDeviceViewModelKey implements fg.a_2 {

    /**
     * Get DI key for SmrDeviceViewModel
     *
     * @return DI key for SmrDeviceViewModel
     */
    public static String getKey() {
        // Derived from SmrDeviceViewModelName's literal, so edit both together.
        return yf.b_2.c(SmrDeviceViewModelName.getClassName());
    }
}
