/*
 * Two independent static setters write a BleHandler and a DeviceManager into public fields of a
 * SettingsFragment; nulls are stored unchecked and repeat calls overwrite.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsFragment;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;

public final class SettingsInjector {

  public static void injectCommunicationService(SettingsFragment settingsFragment, BleHandler communicationService) {
    settingsFragment.communicationService = communicationService;
  }

  public static void injectDeviceService(SettingsFragment settingsFragment, DeviceManager deviceService) {
    settingsFragment.deviceService = deviceService;
  }
}
