/*
 * Declares one inject method that receives a SettingsFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsFragment;

public interface SettingsInjectable {
  void inject(SettingsFragment settingsFragment);
}
