package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment;

/** Contract that fills the injected fields of a SettingsFragment. */
public interface SettingsFragmentInjector {
  void inject(SettingsFragment fragment);
}
