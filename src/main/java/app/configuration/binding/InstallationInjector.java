/*
 * Six static methods, each copying one service into a public field of an InstallationFragment.
 * They neither read the fragment nor check arguments, so any order works, null is stored as given,
 * and the latest call for a field wins.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.services3.DeviceEventListener;
import app.services3.DeviceStore;

public final class InstallationInjector {

  public static void injectAppUsageTracker(InstallationFragment installationFragment,
      AppUsageTracker appUsageTracker) {
    installationFragment.appUsageTracker = appUsageTracker;
  }

  /**
   * Here, as in SettingsInjector, the BleHandler goes into a field called communicationService;
   * the alarm, BLE information, communication and configuration injectors name that field
   * connectionService.
   */
  public static void injectCommunicationService(InstallationFragment installationFragment,
      BleHandler communicationService) {
    installationFragment.communicationService = communicationService;
  }

  public static void injectDeviceService(InstallationFragment installationFragment,
      DeviceManager deviceService) {
    installationFragment.deviceService = deviceService;
  }

  public static void injectM4mConfigDateTimeService(InstallationFragment installationFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    installationFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  /**
   * The installation slot takes a DeviceStore.
   */
  public static void injectM4mConfigInstallationService(InstallationFragment installationFragment,
      DeviceStore m4mConfigInstallationService) {
    installationFragment.m4mConfigInstallationService = m4mConfigInstallationService;
  }

  public static void injectNotificationService(InstallationFragment installationFragment,
      NotificationHelper notificationService) {
    installationFragment.notificationService = notificationService;
  }
}
