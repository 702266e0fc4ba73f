package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel;

/**
 * Dependency Injection factory for SmrDeviceViewModel
 */
public final class SmrDeviceViewModelFactory {

    /**
     * Create SmrDeviceViewModel instance
     *
     * @param app Application context
     * @return new SmrDeviceViewModel
     */
public static SmrDeviceViewModel create(
        Application app) {

        // A fresh instance per call from the Application alone; its fields are filled through
        // SmrDeviceViewModelSetters.
        SmrDeviceViewModel viewModel = new SmrDeviceViewModel(
            app
        );

        return viewModel;
    }
}
