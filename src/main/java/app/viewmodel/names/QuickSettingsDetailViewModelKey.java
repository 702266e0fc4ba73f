package app.viewmodel.names;

import androidx.annotation.NonNull;

import app.di.KeyedName;
import app.util.ClassNameHelper;

/**
 * Devuelve el nombre de clase de la ViewModel pasado por {@link ClassNameHelper#toKey}.
 */
public final class QuickSettingsDetailViewModelKey implements KeyedName {

    @NonNull
    public static String getViewModelKey() {
        // Built from the literal in QuickSettingsDetailViewModelName, so changing that name
        // changes this key.
        return ClassNameHelper.toKey(QuickSettingsDetailViewModelName.getViewModelClassName());
    }
}
