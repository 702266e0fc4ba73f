package configurationinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ConfigurationFragment;

/**
 * Implemented by the fragment component: fills ConfigurationFragment's injected fields.
 */
public interface ConfigurationFragment_GeneratedInjector {
  void injectConfigurationFragment(ConfigurationFragment fragment);
}
