package app.viewmodel.names;

import androidx.annotation.NonNull;

/**
 * Nombre completo de la ViewModel (clase canónica).
 *
 * @see QuickSettingsDetailViewModelKey
 */
public final class QuickSettingsDetailViewModelName {

    @NonNull
    public static String getViewModelClassName() {
        // Fixed literal, so renaming or moving the class does not update it.
        return "com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections.QuickSettingsDetailViewModel";
    }
}
