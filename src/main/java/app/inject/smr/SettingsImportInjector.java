/*
 * Single-method contract that supplies dependencies to a SettingsImportFragment instance.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment;

public interface SettingsImportInjector {
public void injectSettingsImportFragment(SettingsImportFragment fragmentSettingsImport);
}
