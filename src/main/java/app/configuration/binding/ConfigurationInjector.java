/*
 * Writes seven services into a ConfigurationFragment, each static method assigning exactly one
 * field and nothing else. Cross-package field assignment means the fragment's fields must be
 * public. There is no validation or ordering: nulls pass straight through, every method is
 * independent of the others, and a repeated call simply overwrites what was there.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.device.contract.ResultSource;
import app.device.contract.RuleCopier;
import app.services3.DeviceEventListener;

public final class ConfigurationInjector {

  /**
   * A ResultSource is what the fragment stores as accountService.
   */
  public static void injectAccountService(ConfigurationFragment configurationFragment,
      ResultSource accountService) {
    configurationFragment.accountService = accountService;
  }

  public static void injectAppUsageTracker(ConfigurationFragment configurationFragment,
      AppUsageTracker appUsageTracker) {
    configurationFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(ConfigurationFragment configurationFragment,
      BleHandler connectionService) {
    configurationFragment.connectionService = connectionService;
  }

  public static void injectDeviceService(ConfigurationFragment configurationFragment,
      DeviceManager deviceService) {
    configurationFragment.deviceService = deviceService;
  }

  /**
   * The date-time slot receives a DeviceEventListener.
   */
  public static void injectM4mConfigDateTimeService(ConfigurationFragment configurationFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    configurationFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  public static void injectNotificationService(ConfigurationFragment configurationFragment,
      NotificationHelper notificationService) {
    configurationFragment.notificationService = notificationService;
  }

  /**
   * The variable fetcher slot receives a RuleCopier, as in the other injectors that fill that
   * field.
   */
  public static void injectVariableFetcherService(ConfigurationFragment configurationFragment,
      RuleCopier variableFetcherService) {
    configurationFragment.variableFetcherService = variableFetcherService;
  }
}
