package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.device.contract.ResultSource;
import app.device.contract.RuleCopier;
import app.services3.DeviceEventListener;

/**
 * Each setter stores its argument in one public ConfigurationFragment field, unchecked; repeated
 * calls overwrite.
 */
public final class ConfigurationInjector {

  /**
   * The ResultSource is kept in accountService, the one dependency that only this fragment
   * receives among these injectors.
   */
  public static void bindAccount(ConfigurationFragment configurationFragment,
      ResultSource accountService) {
    configurationFragment.accountService = accountService;
  }

  public static void bindPresenter(ConfigurationFragment configurationFragment,
      AppUsageTracker appUsageTracker) {
    configurationFragment.appUsageTracker = appUsageTracker;
  }

  public static void bindHelper(ConfigurationFragment configurationFragment,
      BleHandler connectionService) {
    configurationFragment.connectionService = connectionService;
  }

  public static void bindStore(ConfigurationFragment configurationFragment,
      DeviceManager deviceService) {
    configurationFragment.deviceService = deviceService;
  }

  public static void bindSettings(ConfigurationFragment configurationFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    configurationFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  public static void bindCallbacks(ConfigurationFragment configurationFragment,
      NotificationHelper notificationService) {
    configurationFragment.notificationService = notificationService;
  }

  public static void bindLogger(ConfigurationFragment configurationFragment,
      RuleCopier variableFetcherService) {
    configurationFragment.variableFetcherService = variableFetcherService;
  }
}
