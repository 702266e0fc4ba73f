/*
 * Re-exports the dongle's service and characteristic identifiers, plus one byte array, from
 * BleDeviceInfo under constant-style names, so callers keep these names while the values live in
 * one place.
 */
package bluetooth

import ble.device.BleDeviceInfo

/** Readable names of the dongle's GATT services and characteristics, held in BleDeviceInfo. */
object BLEConstants {
    /**
     * The RTU service and its characteristic come first, followed by the device and pairing
     * services and their characteristics.
     */
    val UUID_CUSTOM_SERVICE_RTU = BleDeviceInfo.uuidCustomServiceRtu
    val UUID_CUSTOM_CHARACTERISTIC_RTU = BleDeviceInfo.uuidCustomCharacteristicRtu
    val UUID_SERVICE_DEVICE = BleDeviceInfo.uuidServiceDevice
    val UUID_SERVICE_PAIRING = BleDeviceInfo.uuidServicePairing
    val UUID_CHARACTERISTIC_CONTROL = BleDeviceInfo.uuidCharacteristicControl
    val UUID_CHARACTERISTIC_HANDSHAKE = BleDeviceInfo.uuidCharacteristicHandshake
    val UUID_CHARACTERISTIC_BINARY = BleDeviceInfo.uuidCharacteristicBinary
    val UUID_CHARACTERISTIC_DEVICE_INFO = BleDeviceInfo.uuidCharacteristicDeviceInfo
    val UUID_CHARACTERISTIC_VERSION = BleDeviceInfo.uuidCharacteristicVersion
    val UUID_CHARACTERISTIC_SERIAL = BleDeviceInfo.uuidCharacteristicSerial
    val UUID_CHARACTERISTIC_STATE = BleDeviceInfo.uuidCharacteristicState
    val UUID_CHARACTERISTIC_DATE = BleDeviceInfo.uuidCharacteristicDate
    /**
     * Unlike the fields above, this is not an identifier: it is the byte array BleDeviceInfo names
     * emptyBytes.
     */
    val emptyBytes = BleDeviceInfo.emptyBytes
}
