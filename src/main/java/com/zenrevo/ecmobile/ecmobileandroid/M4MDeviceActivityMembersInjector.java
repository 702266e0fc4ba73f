/*
 * Static setters that write three dependencies straight into fields of an M4MDeviceActivity, with
 * no null checks.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import app.services3.CatalogueSource;
import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;

public final class M4MDeviceActivityMembersInjector {
  public static void injectConnectionService(M4MDeviceActivity instance, BleHandler connectionService) {
    instance.connectionService = connectionService;
  }

  public static void injectDeviceService(M4MDeviceActivity instance, DeviceManager deviceService) {
    instance.deviceService = deviceService;
  }

  /**
   * The field m4mDashboardService holds a CatalogueSource; the field name and its type differ.
   */
  public static void injectM4mDashboardService(M4MDeviceActivity instance, CatalogueSource m4mDashboardService) {
    instance.m4mDashboardService = m4mDashboardService;
  }
}
