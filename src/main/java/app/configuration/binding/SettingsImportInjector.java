/*
 * Assigns eight services to public fields of a SettingsImportFragment, one static method per
 * field. Nothing is read, validated or ordered: each method is independent, a null argument is
 * stored as is, and calling the same method twice leaves only the second value.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.device.contract.RuleCopier;
import app.services3.BleGateway;
import app.services3.DeviceController;
import app.services3.DeviceEventListener;

public final class SettingsImportInjector {

  public static void injectAppUsageTracker(SettingsImportFragment settingsImportFragment,
      AppUsageTracker appUsageTracker) {
    settingsImportFragment.appUsageTracker = appUsageTracker;
  }

  /**
   * Method and field use the name configService, while the parameter is called connectionService
   * and typed BleHandler. In CommunicationInjector the configService field takes a RuleVisitor
   * instead, so the same field name holds different types in different fragments.
   */
  public static void injectConfigService(SettingsImportFragment settingsImportFragment,
      BleHandler connectionService) {
    settingsImportFragment.configService = connectionService;
  }

  public static void injectDeviceService(SettingsImportFragment settingsImportFragment,
      DeviceManager deviceService) {
    settingsImportFragment.deviceService = deviceService;
  }

  /**
   * The alarm slot again takes a BleGateway.
   */
  public static void injectM4mConfigAlarmService(SettingsImportFragment settingsImportFragment,
      BleGateway m4mConfigAlarmService) {
    settingsImportFragment.m4mConfigAlarmService = m4mConfigAlarmService;
  }

  public static void injectM4mConfigDateTimeService(SettingsImportFragment settingsImportFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    settingsImportFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  /**
   * The import-export slot receives a DeviceController.
   */
  public static void injectM4mConfigImportExportService(SettingsImportFragment settingsImportFragment,
      DeviceController m4mConfigImportExportService) {
    settingsImportFragment.m4mConfigImportExportService = m4mConfigImportExportService;
  }

  public static void injectNotificationService(SettingsImportFragment settingsImportFragment,
      NotificationHelper notificationService) {
    settingsImportFragment.notificationService = notificationService;
  }

  public static void injectVariableFetcherService(SettingsImportFragment settingsImportFragment,
      RuleCopier variableFetcherService) {
    settingsImportFragment.variableFetcherService = variableFetcherService;
  }
}
