/*
 * Static setters that write four services into fields of an EkipDataViewerViewModel, one setter
 * per field, with no null or repeat checks.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.ImportHandler;
import app.meter.MeasurementSource;

public final class EkipDataViewerViewModelInjector {
  public static void injectConnectionService(EkipDataViewerViewModel instance,
      BleHandler connectionService) {
    instance.connectionService = connectionService;
  }

  public static void injectDeviceService(EkipDataViewerViewModel instance,
      DeviceManager deviceService) {
    instance.deviceService = deviceService;
  }

  public static void injectEkipDataViewerService(EkipDataViewerViewModel instance,
      MeasurementSource ekipDataViewerService) {
    instance.ekipDataViewerService = ekipDataViewerService;
  }

  /**
   * As with the other setters, the last call wins and a null xmlService is stored as is.
   */
  public static void injectXmlService(EkipDataViewerViewModel instance, ImportHandler xmlService) {
    instance.xmlService = xmlService;
  }
}
