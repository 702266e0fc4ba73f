package settingsinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment;

/**
 * Implemented by the fragment component: fills SettingsExportFragment's injected fields.
 */
public interface SettingsExportComponent {
  void inject(SettingsExportFragment fragment);
}
