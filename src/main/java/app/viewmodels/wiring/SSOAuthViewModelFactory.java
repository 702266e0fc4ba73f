package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel;

/**
 * Dependency Injection factory for SSOAuthViewModel
 */
public final class SSOAuthViewModelFactory {

    /**
     * Create SSOAuthViewModel instance
     *
     * @param app Application context
     * @return new SSOAuthViewModel
     */
public static SSOAuthViewModel create(
        Application app) {

        // Each call returns a new instance built from the Application; the fields are set through
        // SSOAuthViewModelSetters.
        SSOAuthViewModel viewModel = new SSOAuthViewModel(
            app
        );

        return viewModel;
    }
}
