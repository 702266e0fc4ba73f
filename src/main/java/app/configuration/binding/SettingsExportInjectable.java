/*
 * Declares a single inject method that receives a SettingsExportFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment;

public interface SettingsExportInjectable {
  void inject(SettingsExportFragment settingsExportFragment);
}
