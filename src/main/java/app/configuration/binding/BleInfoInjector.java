/*
 * Fills four service fields of a BLEInformationsFragment by plain assignment, one static method
 * each. Because the fragment sits in another package, the fields must be public for this to
 * compile. Each method writes only its own field, so order does not matter, null is accepted and
 * stored, and a second call replaces the first value.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.services3.DeviceEventListener;

public final class BleInfoInjector {

  public static void injectAppUsageTracker(BLEInformationsFragment bleInformationsFragment,
      AppUsageTracker appUsageTracker) {
    bleInformationsFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(BLEInformationsFragment bleInformationsFragment,
      BleHandler connectionService) {
    bleInformationsFragment.connectionService = connectionService;
  }

  public static void injectDeviceService(BLEInformationsFragment bleInformationsFragment,
      DeviceManager deviceService) {
    bleInformationsFragment.deviceService = deviceService;
  }

  public static void injectM4mConfigDateTimeService(BLEInformationsFragment bleInformationsFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    bleInformationsFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }
}
