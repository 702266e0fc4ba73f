/*
 * Sets the BLE handler, device manager and SMR device service on a DeviceInfoFragment by direct
 * field assignment. BleHandler goes to connectionService and DeviceManager to deviceService, the
 * same field names used on the firmware view model.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;

import services.SmrDeviceService;

public final class DeviceInfoFieldSetter {
public static void setBleHandler(DeviceInfoFragment fragmentDeviceInfo, BleHandler bleHandler) {
fragmentDeviceInfo.connectionService = bleHandler;
}
public static void setDeviceManager(DeviceInfoFragment fragmentDeviceInfo, DeviceManager deviceManager) {
fragmentDeviceInfo.deviceService = deviceManager;
}
public static void setSmrDeviceService(DeviceInfoFragment fragmentDeviceInfo, SmrDeviceService smrDeviceService) {
fragmentDeviceInfo.smrDeviceService = smrDeviceService;
}
}
