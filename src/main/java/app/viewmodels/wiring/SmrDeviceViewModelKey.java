package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for SmrDeviceViewModel
 *
 * ViewModel DI key
 */
public final class SmrDeviceViewModelKey {

    /**
     * Get DI key for SmrDeviceViewModel
     *
     * @return DI key for SmrDeviceViewModel
     */
    public static String getKey() {
        // Derived from SmrDeviceViewModelName's literal, so edit both together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SmrDeviceViewModelName.getClassName());
    }
}
