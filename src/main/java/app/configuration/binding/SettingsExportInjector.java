/*
 * Supplies a SettingsExportFragment with eleven services, each through a static method that
 * assigns one public field and returns. The methods keep no state of their own and never read the
 * fragment, so they work in any order. A repeated call overwrites, and null arguments are stored
 * unchecked. Several field names do not match the injected types, so look at the parameter type,
 * not the field name, when changing a binding.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment;

import tracking.AppUsageTracker;

import app.device.contract.ByteCodec;
import app.device.contract.DeviceManager;
import app.device.contract.FileStore;
import app.device.contract.NotificationHelper;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;
import app.services3.BleGateway;
import app.services3.DeviceController;
import app.services3.DeviceEventListener;
import app.services3.DeviceListSource;

public final class SettingsExportInjector {

  public static void injectAppUsageTracker(SettingsExportFragment settingsExportFragment,
      AppUsageTracker appUsageTracker) {
    settingsExportFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectDeviceService(SettingsExportFragment settingsExportFragment,
      DeviceManager deviceService) {
    settingsExportFragment.deviceService = deviceService;
  }

  public static void injectM4mConfigAlarmService(SettingsExportFragment settingsExportFragment,
      BleGateway m4mConfigAlarmService) {
    settingsExportFragment.m4mConfigAlarmService = m4mConfigAlarmService;
  }

  /**
   * A DeviceListSource fills the communication service slot, as it does for CommunicationFragment.
   */
  public static void injectM4mConfigCommunicationService(SettingsExportFragment settingsExportFragment,
      DeviceListSource m4mConfigCommunicationService) {
    settingsExportFragment.m4mConfigCommunicationService = m4mConfigCommunicationService;
  }

  public static void injectM4mConfigDateTimeService(SettingsExportFragment settingsExportFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    settingsExportFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  /**
   * The import-export slot receives a DeviceController, the same type SettingsImportInjector puts
   * there.
   */
  public static void injectM4mConfigImportExportService(SettingsExportFragment settingsExportFragment,
      DeviceController m4mConfigImportExportService) {
    settingsExportFragment.m4mConfigImportExportService = m4mConfigImportExportService;
  }

  public static void injectNotificationService(SettingsExportFragment settingsExportFragment,
      NotificationHelper notificationService) {
    settingsExportFragment.notificationService = notificationService;
  }

  /**
   * Here the RuleVisitor goes into ruleEvaluatorService, while CommunicationInjector stores the
   * same type as configService.
   */
  public static void injectRuleEvaluatorService(SettingsExportFragment settingsExportFragment,
      RuleVisitor ruleEvaluatorService) {
    settingsExportFragment.ruleEvaluatorService = ruleEvaluatorService;
  }

  /**
   * securityService is filled with a ByteCodec.
   */
  public static void injectSecurityService(SettingsExportFragment settingsExportFragment,
      ByteCodec securityService) {
    settingsExportFragment.securityService = securityService;
  }

  /**
   * ssoAuthService is filled with a FileStore.
   */
  public static void injectSsoAuthService(SettingsExportFragment settingsExportFragment,
      FileStore ssoAuthService) {
    settingsExportFragment.ssoAuthService = ssoAuthService;
  }

  public static void injectVariableFetcherService(SettingsExportFragment settingsExportFragment,
      RuleCopier variableFetcherService) {
    settingsExportFragment.variableFetcherService = variableFetcherService;
  }
}
