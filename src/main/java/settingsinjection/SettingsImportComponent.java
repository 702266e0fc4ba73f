package settingsinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment;

/**
 * Implemented by the fragment component: fills SettingsImportFragment's injected fields.
 */
public interface SettingsImportComponent {
  void inject(SettingsImportFragment fragment);
}
