/*
 * Static setters, each writing one service reference directly into a field of an
 * AlarmEditFragment. This compiles only while those fields stay public, because the fragment lives
 * in another package. The setters touch separate fields, so they may run in any order. Repeating
 * one overwrites the earlier value, and a null goes in unchecked.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmEditFragment;

import tracking.AppUsageTracker;

import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.device.contract.RuleCopier;
import app.services3.BleGateway;

public final class AlarmEditInjector {

  public static void injectAppUsageTracker(AlarmEditFragment alarmEditFragment,
      AppUsageTracker appUsageTracker) {
    alarmEditFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectDeviceService(AlarmEditFragment alarmEditFragment, DeviceManager deviceService) {
    alarmEditFragment.deviceService = deviceService;
  }

  /**
   * The BleGateway is stored under the field name m4mConfigAlarmService.
   */
  public static void injectM4mConfigAlarmService(AlarmEditFragment alarmEditFragment,
      BleGateway m4mConfigAlarmService) {
    alarmEditFragment.m4mConfigAlarmService = m4mConfigAlarmService;
  }

  public static void injectNotificationService(AlarmEditFragment alarmEditFragment,
      NotificationHelper notificationService) {
    alarmEditFragment.notificationService = notificationService;
  }

  public static void injectVariableFetcherService(AlarmEditFragment alarmEditFragment,
      RuleCopier variableFetcherService) {
    alarmEditFragment.variableFetcherService = variableFetcherService;
  }
}
