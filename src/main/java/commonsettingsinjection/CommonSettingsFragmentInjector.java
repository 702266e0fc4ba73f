package commonsettingsinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment;

/** Contract that fills the injected fields of a CommonSettingsFragment. */
public interface CommonSettingsFragmentInjector {
  void inject(CommonSettingsFragment fragment);
}
