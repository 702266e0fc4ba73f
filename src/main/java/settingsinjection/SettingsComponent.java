package settingsinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment;

/**
 * Implemented by the fragment component: fills SettingsFragment's injected fields.
 */
public interface SettingsComponent {
  void inject(SettingsFragment fragment);
}
