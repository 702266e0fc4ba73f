package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment;

/** Contract that fills the injected fields of a ConfigurationFragment. */
public interface ConfigurationFragmentInjector {
  void inject(ConfigurationFragment fragment);
}
