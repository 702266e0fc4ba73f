/*
 * Hands eight services to a CommunicationFragment by writing each into its own public field, one
 * static method per field. The methods share no state beyond the fragment passed in and never read
 * it, so they can be called in any order. The last call for a field wins, and null is stored
 * without complaint. Field names follow the fragment rather than the injected types.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;
import app.services3.DeviceEventListener;
import app.services3.DeviceListSource;

public final class CommunicationInjector {

  public static void injectAppUsageTracker(CommunicationFragment communicationFragment,
      AppUsageTracker appUsageTracker) {
    communicationFragment.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(CommunicationFragment communicationFragment,
      BleHandler connectionService) {
    communicationFragment.connectionService = connectionService;
  }

  public static void injectDeviceService(CommunicationFragment communicationFragment,
      DeviceManager deviceService) {
    communicationFragment.deviceService = deviceService;
  }

  /**
   * The DeviceListSource becomes the fragment's communication service.
   */
  public static void injectM4mConfigCommunicationService(CommunicationFragment communicationFragment,
      DeviceListSource m4mConfigCommunicationService) {
    communicationFragment.m4mConfigCommunicationService = m4mConfigCommunicationService;
  }

  public static void injectM4mConfigDateTimeService(CommunicationFragment communicationFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    communicationFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  public static void injectNotificationService(CommunicationFragment communicationFragment,
      NotificationHelper notificationService) {
    communicationFragment.notificationService = notificationService;
  }

  /**
   * A RuleVisitor is what this fragment keeps as configService.
   */
  public static void injectConfigService(CommunicationFragment communicationFragment,
      RuleVisitor configService) {
    communicationFragment.configService = configService;
  }

  /**
   * A RuleCopier is what the fragment keeps as variableFetcherService.
   */
  public static void injectVariableFetcherService(CommunicationFragment communicationFragment,
      RuleCopier variableFetcherService) {
    communicationFragment.variableFetcherService = variableFetcherService;
  }
}
