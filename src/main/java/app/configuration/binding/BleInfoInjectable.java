/*
 * Declares a single inject method that receives a BLEInformationsFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment;

public interface BleInfoInjectable {
  void inject(BLEInformationsFragment bleInformationsFragment);
}
