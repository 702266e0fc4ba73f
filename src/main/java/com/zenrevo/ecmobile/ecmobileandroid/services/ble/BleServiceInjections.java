/*
 * Static setters that write each dependency straight into a package-visible field of a BLEService,
 * one field per method. Each call overwrites whatever the field held and does no null check. The
 * calls do not depend on each other, so any order leaves the same four fields set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.ImportHandler;
import tracking.AppUsageTracker;

/**
 * 
 * Assigns injected dependencies to the fields of {@link BLEService}.
 * 
 */
public final class BleServiceInjections {
  public static void injectAppUsageTracker(BLEService instance, AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(BLEService instance, BleHandler connectionService) {
    instance.connectionService = connectionService;
  }
  public static void injectDeviceService(BLEService instance, DeviceManager deviceService) {
    instance.deviceService = deviceService;
  }
  public static void injectXmlService(BLEService instance, ImportHandler xmlService) {
    instance.xmlService = xmlService;
  }
}
