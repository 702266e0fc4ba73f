/*
 * Implemented by the component that HiltBleService casts to when it injects a BLEService.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble;

public interface BleServiceInjector {
  void injectBleService(BLEService bLEService);
}
