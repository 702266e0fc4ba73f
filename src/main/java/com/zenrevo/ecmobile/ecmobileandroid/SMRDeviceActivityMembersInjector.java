/*
 * Static setters that write three dependencies into an SMRDeviceActivity's fields, each stored as
 * given with no null check.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import app.device.contract.NotificationHelper;
import services.SmrDeviceService;
import tracking.AppUsageTracker;

public final class SMRDeviceActivityMembersInjector {
  /**
   * Despite its name, injectPresenter writes the appUsageTracker field.
   */
  public static void injectPresenter(SMRDeviceActivity instance, AppUsageTracker presenter) {
    instance.appUsageTracker = presenter;
  }

  public static void injectNotificationService(SMRDeviceActivity instance, NotificationHelper notificationService) {
    instance.notificationService = notificationService;
  }

  public static void injectSmrDeviceService(SMRDeviceActivity instance, SmrDeviceService smrDeviceService) {
    instance.smrDeviceService = smrDeviceService;
  }
}
