/*
 * Declares one inject method that receives an InstallationFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment;

public interface InstallationInjectable {
  void inject(InstallationFragment installationFragment);
}
