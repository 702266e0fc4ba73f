package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel;

/**
 * Dependency Injection factory for EkipDeviceViewModel
 */
public final class EkipDeviceViewModelFactory {

    /**
     * Create EkipDeviceViewModel instance
     *
     * @param app Application context
     * @return new EkipDeviceViewModel
     */
public static EkipDeviceViewModel create(
        Application app) {

        // Builds a new instance on every call from the Application alone; the service fields are
        // assigned separately through EkipDeviceViewModelSetters.
        EkipDeviceViewModel viewModel = new EkipDeviceViewModel(
            app
        );

        return viewModel;
    }
}
