package ble

import ble.device.BleDeviceInfo

/** The over-the-air update characteristics (control, and data written without waiting). */
object BleUuids {
    val otaCharacteristic = BleDeviceInfo.uuidCharacteristicOtaControl
    val noWaitCharacteristic = BleDeviceInfo.uuidCharacteristicOtaData
}
