package app.viewmodel.names;

import androidx.annotation.NonNull;

import dagger.internal.Preconditions;

/**
 * Devuelve el nombre de clase de la ViewModel pasado por {@link Preconditions#checkNotNullFromProvides}.
 */
public final class QuickSettingsDetailViewModelKey {

    @NonNull
    public static String getViewModelKey() {
        // Built from the literal in QuickSettingsDetailViewModelName, so changing that name
        // changes this key.
        return Preconditions.checkNotNullFromProvides(QuickSettingsDetailViewModelName.getViewModelClassName());
    }
}
