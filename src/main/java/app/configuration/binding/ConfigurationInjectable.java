/*
 * Declares a single inject method whose argument is a ConfigurationFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment;

public interface ConfigurationInjectable {
  void inject(ConfigurationFragment configurationFragment);
}
