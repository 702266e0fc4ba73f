/*
 * Static setters that write four collaborators straight into fields of an
 * EkipDataViewerFileChooserFragment, one setter per field, with no checks.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

import app.device.contract.NotificationHelper;
import app.device.contract.ResultSource;
import app.services2.DeviceInfoUtils;

public final class EkipDataViewerFileChooserInjector {
  /**
   * A null argument is stored unchanged, and a later call replaces the earlier value. The target
   * fields must be accessible from this package.
   */
  public static void injectAccountService(EkipDataViewerFileChooserFragment instance,
      ResultSource accountService) {
    instance.accountService = accountService;
  }

  public static void injectAppUsageTracker(EkipDataViewerFileChooserFragment instance,
      tracking.AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }

  public static void injectNotificationService(EkipDataViewerFileChooserFragment instance,
      NotificationHelper notificationService) {
    instance.notificationService = notificationService;
  }

  public static void injectUtilityService(EkipDataViewerFileChooserFragment instance,
      DeviceInfoUtils utilityService) {
    instance.utilityService = utilityService;
  }
}
