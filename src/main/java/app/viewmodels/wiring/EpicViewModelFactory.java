package app.viewmodels.wiring;

import android.app.Application;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel;

/**
 * Dependency Injection factory for EpicViewModel
 */
public final class EpicViewModelFactory {

    /**
     * Create EpicViewModel instance
     *
     * @param app Application context
     * @return new EpicViewModel
     */
public static EpicViewModel create(
        Application app) {

        // A new instance is built per call from the Application only; its service fields are set
        // through EpicViewModelSetters.
        EpicViewModel viewModel = new EpicViewModel(
            app
        );

        return viewModel;
    }
}
