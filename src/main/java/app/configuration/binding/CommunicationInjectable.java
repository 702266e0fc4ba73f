/*
 * Declares a single inject method whose argument is a CommunicationFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment;

public interface CommunicationInjectable {
  void inject(CommunicationFragment communicationFragment);
}
