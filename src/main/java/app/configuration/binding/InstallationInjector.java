package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment;

import tracking.AppUsageTracker;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.NotificationHelper;
import app.services3.DeviceEventListener;
import app.services3.DeviceStore;

/**
 * Direct setters for public InstallationFragment fields; arguments are stored as given, null
 * included.
 */
public final class InstallationInjector {

  public static void bindPresenter(InstallationFragment installationFragment,
      AppUsageTracker appUsageTracker) {
    installationFragment.appUsageTracker = appUsageTracker;
  }

  /**
   * The BleHandler goes into communicationService here, not into a field named connectionService.
   */
  public static void bindHelper(InstallationFragment installationFragment,
      BleHandler communicationService) {
    installationFragment.communicationService = communicationService;
  }

  public static void bindStore(InstallationFragment installationFragment,
      DeviceManager deviceService) {
    installationFragment.deviceService = deviceService;
  }

  public static void bindSettings(InstallationFragment installationFragment,
      DeviceEventListener m4mConfigDateTimeService) {
    installationFragment.m4mConfigDateTimeService = m4mConfigDateTimeService;
  }

  /**
   * The DeviceStore is stored in m4mConfigInstallationService.
   */
  public static void bindTimer(InstallationFragment installationFragment,
      DeviceStore m4mConfigInstallationService) {
    installationFragment.m4mConfigInstallationService = m4mConfigInstallationService;
  }

  public static void bindCallbacks(InstallationFragment installationFragment,
      NotificationHelper notificationService) {
    installationFragment.notificationService = notificationService;
  }
}
