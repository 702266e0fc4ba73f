package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel;

/**
 * Dependency Injection factory for PelveFenViewModel
 */
public final class PelveFenViewModelFactory {

    /**
     * Create PelveFenViewModel instance
     *
     * @param app Application context
     * @return new PelveFenViewModel
     */
public static PelveFenViewModel create(
        Application app) {

        // A new instance per call from the Application only; the service fields come from
        // PelveFenViewModelSetters.
        PelveFenViewModel viewModel = new PelveFenViewModel(
            app
        );

        return viewModel;
    }
}
