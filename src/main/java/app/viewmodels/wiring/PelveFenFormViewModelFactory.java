package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel;

/**
 * Dependency Injection factory for PelveFenFormViewModel
 */
public final class PelveFenFormViewModelFactory {

    /**
     * Create PelveFenFormViewModel instance
     *
     * @param app Application context
     * @return new PelveFenFormViewModel
     */
public static PelveFenFormViewModel create(
        Application app) {

        // A fresh instance per call, built from the Application alone. pelveFenService and
        // analyticsTracker are filled separately through PelveFenFormViewModelSetters.
        PelveFenFormViewModel viewModel = new PelveFenFormViewModel(
            app
        );

        return viewModel;
    }
}
