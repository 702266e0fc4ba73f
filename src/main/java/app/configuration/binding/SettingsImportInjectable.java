/*
 * Declares a single inject method that receives a SettingsImportFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment;

public interface SettingsImportInjectable {
  void inject(SettingsImportFragment settingsImportFragment);
}
