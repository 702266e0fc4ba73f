/*
 * Describes a discovered BLE device through its name, identifiers and advertising bytes set at
 * construction, plus readable fields filled in afterwards. Each constructor that takes a name
 * derives shortName from it. parseAdvertisement can then replace slaveId and set decodedData from
 * the advertising bytes. Equality compares most fields, while hashing uses only slaveId,
 * deviceName and address, which equals also compares.
 */
package ble.device2

import device.config.ByteConverter
import java.util.Locale

open class DeviceInfo {
    var deviceName: String? = null
        private set

    var slaveId: String? = null
        private set

    var channel: Int? = null
        private set

    private var partNumber: String? = null

    var firmwareVersion: String? = null

    var hardwareVersion: String? = null

    var status: String? = null

    var errorMessage: String? = null

    var productName: String? = null

    var description: String? = null

    var model: String? = null

    var manufacturer: String? = null

    var address: String? = null
        private set

    var shortName: String? = null
        private set

    var decodedData: String? = null
        private set

    var rssi = 0

    var txPower = 0

    var batteryLevel = 0

    var advertising: ByteArray? = null
        private set

    /**
     * startByte, separatorByte and typeByte are the three consecutive bytes parseAdvertisement
     * looks for to find the device data.
     */
    private val startByte: Byte = 0xff.toByte()

    private val separatorByte: Byte = 0x2e.toByte()

    private val typeByte: Byte = 0x08.toByte()

    /**
     * A case-insensitive substring test on deviceName; false when the name is null.
     */
    val isDongle: Boolean
        get() = deviceName?.lowercase(Locale.ROOT)?.contains("ABB_DONGLE".lowercase(Locale.ROOT)) == true

    constructor()

    constructor(deviceName: String?, slaveId: String) {
        this.deviceName = deviceName
        this.slaveId = slaveId
        // Names longer than 4 characters lose their first 4, or their first 7 when they contain
        // ABB_OTA and are longer than 7 characters; for example, DEV_1234 gives 1234. Shorter or
        // null names leave shortName null.
        if (deviceName != null && deviceName.length > 4) {
            shortName = if (deviceName.contains("ABB_OTA") && deviceName.length > 7) {
                deviceName.substring(7)
            } else {
                deviceName.substring(4)
            }
        }
    }

    /**
     * Applies the same shortName rule and also stores channel.
     */
    constructor(deviceName: String?, slaveId: String, channel: Int) {
        this.deviceName = deviceName
        this.slaveId = slaveId
        this.channel = channel
        if (deviceName != null && deviceName.length > 4) {
            shortName = if (deviceName.contains("ABB_OTA") && deviceName.length > 7) {
                deviceName.substring(7)
            } else {
                deviceName.substring(4)
            }
        }
    }

    /**
     * Stores an address and the raw advertising bytes that parseAdvertisement reads later.
     */
    constructor(deviceName: String?, address: String, advertising: ByteArray) {
        this.deviceName = deviceName
        this.address = address
        this.advertising = advertising
        if (deviceName != null && deviceName.length > 4) {
            shortName = if (deviceName.contains("ABB_OTA") && deviceName.length > 7) {
                deviceName.substring(7)
            } else {
                deviceName.substring(4)
            }
        }
    }

    /**
     * Parse the advertising bytes.
     * @return Boolean Flag -> False if there is no advertising data or no device name.
     */
    fun parseAdvertisement(): Boolean {
        if (advertising == null || deviceName == null) {
            return false
        }
        // Scans every index, skipping positions with fewer than 7 bytes from i to the end so that
        // i + 6 stays in range.
        for (i in advertising!!.indices) {
            if (i + 6 >= advertising!!.size) {
                continue
            }
            //check first byte then next 2 values
            if (advertising!![i] == startByte && advertising!![i + 1] == separatorByte && advertising!![i + 2] == typeByte) {
                //3rd byte after default values is the channel no - in Java as signed integer
                val serialNumberIndex =
                    ByteConverter.unsignedByteToInt(advertising!![i + 3]).let { inti ->
                        if (inti == 30 || inti == 31) inti + 256
                        else inti
                    }
                // The unsigned byte after the marker becomes slaveId, with 30 and 31 mapped to 286
                // and 287; a later match in the array overwrites an earlier one.
                slaveId = serialNumberIndex.toString()
                // Bytes i+4 to i+6 are passed in reverse order, so byte i+6 comes first.
                decodedData = ByteConverter.formatFirstThreeBytes(
                    byteArrayOf(
                        advertising!![i + 6],
                        advertising!![i + 5],
                        advertising!![i + 4]
                    )
                )
            }
        }
        // Returns true whenever both inputs are present, even if no marker was found and slaveId
        // and decodedData stay unchanged.
        return true
    }

    /**
     * Compares all fields.
     * @return Boolean Flag -> True if all values are the same.
     */
    override fun equals(other: Any?): Boolean {
        // channel is not compared. advertising is compared by content, and two null arrays count
        // as equal.
        return other is DeviceInfo
                && other.slaveId == slaveId
                && other.deviceName == deviceName
                && other.address == address
                && other.partNumber == partNumber
                && other.firmwareVersion == firmwareVersion
                && other.hardwareVersion == hardwareVersion
                && other.status == status
                && other.errorMessage == errorMessage
                && other.productName == productName
                && other.description == description
                && other.model == model
                && other.manufacturer == manufacturer
                && other.shortName == shortName
                && other.decodedData == decodedData
                && other.rssi == rssi
                && other.txPower == txPower
                && other.batteryLevel == batteryLevel
                && other.advertising.contentEquals(advertising)
    }

    override fun hashCode(): Int {
        // Hashes only three of the compared fields, so equal objects always share a hash.
        return listOf(slaveId, deviceName, address).hashCode()
    }

    companion object
}
