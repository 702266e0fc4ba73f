package bluetooth

import ble.device.BleDeviceInfo

/** Readable names of the dongle's GATT services and characteristics, held in BleDeviceInfo. */
object BLEConstants {
    val UUID_CUSTOM_SERVICE_RTU = BleDeviceInfo.uuidB
    val UUID_CUSTOM_CHARACTERISTIC_RTU = BleDeviceInfo.uuidD
    val UUID_SERVICE_DEVICE = BleDeviceInfo.uuidE
    val UUID_SERVICE_PAIRING = BleDeviceInfo.uuidH
    val UUID_CHARACTERISTIC_CONTROL = BleDeviceInfo.uuidI
    val UUID_CHARACTERISTIC_HANDSHAKE = BleDeviceInfo.uuidJ
    val UUID_CHARACTERISTIC_BINARY = BleDeviceInfo.uuidK
    val UUID_CHARACTERISTIC_DEVICE_INFO = BleDeviceInfo.uuidL
    val UUID_CHARACTERISTIC_VERSION = BleDeviceInfo.uuidM
    val UUID_CHARACTERISTIC_SERIAL = BleDeviceInfo.uuidN
    val UUID_CHARACTERISTIC_STATE = BleDeviceInfo.uuidO
    val UUID_CHARACTERISTIC_DATE = BleDeviceInfo.uuidP
    val emptyBytes = BleDeviceInfo.emptyBytes
}
