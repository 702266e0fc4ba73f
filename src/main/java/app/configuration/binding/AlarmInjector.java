/*
 * Assigns five services straight into AlarmFragment fields, with one static method per field;
 * direct assignment across packages needs those fields public. No method reads or checks anything,
 * so call order is free, nulls are kept as given, and calling twice keeps only the last value.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.services3.BleGateway;
import app.services3.DeviceEventListener;

public final class AlarmInjector {

  public static void injectAppUsageTracker(AlarmFragment alarmFragment, AppUsageTracker appUsageTracker) {
    alarmFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(AlarmFragment alarmFragment, BleHandler connectionService) {
    alarmFragment.connectionService = connectionService;
  }

  public static void injectDeviceService(AlarmFragment alarmFragment, DeviceManager deviceService) {
    alarmFragment.deviceService = deviceService;
  }

  public static void injectM4mConfigAlarmService(AlarmFragment alarmFragment,
      BleGateway m4mConfigAlarmService) {
    alarmFragment.m4mConfigAlarmService = m4mConfigAlarmService;
  }

  /**
   * A DeviceEventListener fills the date-time service slot.
   */
  public static void injectM4mConfigDateTimeService(AlarmFragment alarmFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    alarmFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }
}
