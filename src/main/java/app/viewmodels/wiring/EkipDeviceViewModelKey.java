package app.viewmodels.wiring;

/**
 * Dependency Injection key provider for EkipDeviceViewModel
 *
 * ViewModel DI key
 */
public final class EkipDeviceViewModelKey {

    /**
     * Get DI key for EkipDeviceViewModel
     *
     * @return DI key for EkipDeviceViewModel
     */
    public static String getKey() {
        // The key is computed from the literal in EkipDeviceViewModelName, so edit that string and
        // this key together.
        return dagger.internal.Preconditions.checkNotNullFromProvides(EkipDeviceViewModelName.getClassName());
    }
}
