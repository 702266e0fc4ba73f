/*
 * Holds the fields read from a device's NFC memory and hands them out as strings. parseNfcMemory
 * calls loadFromBuffer with the buffer on every entry of the three Variable lists, then builds the
 * firmware version and sets newFirmware, which decides whether later reads use abilityFields or
 * identityFields. parseDeviceType therefore has to run after parseNfcMemory to search the right
 * list. reset returns everything to its state before any read, including newFirmware back to true.
 * Getters for values that exist only in identityFields return empty strings while newFirmware is
 * set.
 */
package app.device

import app.device2.DeviceType
import app.sensors.DeviceCode

class NfcDeviceData {
    /**
     * Raw type label set by parseDeviceType or simulateDevice; it is null until then and after
     * reset.
     */
    private var deviceType: String? = null

    /**
     * Changed only when a non-null label is found, so a label without a value leaves the previous
     * enum in place.
     */
    private var deviceTypeEnum: DeviceType = DeviceType.UNKNOWN

    /**
     * Entries used when newFirmware is false; the getters find entries by these name strings, so
     * renaming one breaks its lookup without an error.
     */
    private var identityFields: MutableList<Variable> = mutableListOf(
        Variable(
            "Identification_Number",
            1,
            176,
            0,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(27)
        ),
        Variable("Index", 1, 179, 3, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(28)),
        Variable("Type", 1, 180, 1, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(29)),
        Variable(
            "Production_Date",
            1,
            183,
            0,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(30)
        ),
        Variable("Ba_Inst", 1, 184, 0, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(31)),
        Variable(
            "Production_Factory",
            1,
            185,
            1,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(32)
        ),
        Variable("Year", 1, 185, 3, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(33)),
        Variable(
            "Serial_Number",
            1,
            186,
            1,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(34)
        )
    )

    /**
     * Entries used when newFirmware is true; Device_Name takes the role of Type, and Serial_Number
     * is returned directly rather than assembled from parts.
     */
    private var abilityFields: MutableList<Variable> = mutableListOf(
        Variable(
            "Platform_ID",
            1,
            191,
            0,
            0,
            1,
            0L,
            65535L,
            0.0f,
            false,
            DeviceCode(35)
        ),
        Variable(
            "Serial_Number",
            1,
            192,
            0,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(36)
        ),
        Variable("Device_Name", 1, 196, 0, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(37)),
        Variable("Index", 1, 199, 2, 0, 1, 0L, 4294967295L, 0.0f, false, DeviceCode(28)),
        Variable(
            "Identification_Number",
            1,
            200,
            0,
            0,
            1,
            0L,
            4294967295L,
            0.0f,
            false,
            DeviceCode(38)
        )
    )

    /**
     * Used for every firmware; the getters take [0] of a name filter, so each of the three names
     * must stay in this list or those calls throw.
     */
    private var firmwareFields: MutableList<Variable> = mutableListOf(
        Variable(
            "Firmware_Version_High",
            1,
            189,
            0,
            0,
            1,
            0L,
            255L,
            0.0f,
            false,
            DeviceCode(14)
        ),
        Variable(
            "Firmware_Version_Low",
            1,
            189,
            1,
            0,
            1,
            0L,
            255L,
            0.0f,
            false,
            DeviceCode(14)
        ),
        Variable(
            "Firmware_Version_Release",
            1,
            189,
            2,
            0,
            1,
            0L,
            255L,
            0.0f,
            false,
            DeviceCode(14)
        )
    )

    /**
     * Cached for the version check in parseNfcMemory; the public getters rebuild the string from
     * firmwareFields instead.
     */
    private var firmwareVersion: String = ""

    /**
     * Starts true, so lookups made before any parse search abilityFields.
     */
    private var newFirmware = true

    fun reset() {
        deviceType = null
        deviceTypeEnum = DeviceType.UNKNOWN
        firmwareFields.forEach { it.reset() }
        identityFields.forEach { it.reset() }
        abilityFields.forEach { it.reset() }
        firmwareVersion = ""
        newFirmware = true
    }

    fun parseDeviceType() {
        // The first entry named Type or Device_Name wins; each list holds only one of those names.
        for (field in if (newFirmware) abilityFields else identityFields) {
            if (field.name == "Type" || field.name == "Device_Name") {
                deviceType = field.displayValue
                deviceType?.let {
                    deviceTypeEnum = DeviceType.fromString(it)
                }
                break
            }
        }
    }

    fun parseNfcMemory(nfcMemory: ByteArray) {
        firmwareFields.forEach { variable ->
            variable.loadFromBuffer(nfcMemory)
        }
        identityFields.forEach { variable ->
            variable.loadFromBuffer(nfcMemory)
        }
        abilityFields.forEach { variable ->
            variable.loadFromBuffer(nfcMemory)
        }
        // The version must be built after the firmware entries are loaded; an unread version is
        // the empty string, which splits to [0] and so ranks below 0.14.1.
        firmwareVersion = getFirmwareVersion()
        // Compared part by part as numbers; a missing or non-numeric part counts as 0.
        if (isVersionAtLeast(firmwareVersion, "0.14.1")) {
            newFirmware = true
        }
        else {
            newFirmware = false
        }
    }

    private fun isVersionAtLeast(version: String, minimum: String): Boolean {
        // Worked example: 0.14.1 against 0.14.1 runs out of parts and returns true; 0.9.5 stops at
        // 9 < 14 and returns false; 0.14 is padded to 0.14.0 and fails at 0 < 1.
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = minimum.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return true
    }

    fun getDisplayItems(): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        val fields = if (newFirmware) abilityFields else identityFields
        for (field in fields) {
            if (field.name == "Identification_Number") {
                // The ID is shown with the device type as prefix, e.g. type ABC and ID 123 give
                // ABC-123; a missing part leaves an empty side of the dash.
                list += field.name to "${deviceType ?: ""}-${field.effectiveDisplay ?: ""}"
                continue
            }
            list += field.name to (field.effectiveDisplay ?: "")
        }
        // Add firmware version
        val firmwareVersion = "Firmware Version"
        // Appended last, after every entry of the selected list, and rebuilt from the firmware
        // entries on each call.
        val firmwareVersionValue = getFirmwareVersion()
        list += firmwareVersion to firmwareVersionValue
        return list
    }

    fun getDeviceType(): String? = deviceType
    fun getDeviceTypeEnum(): DeviceType = deviceTypeEnum
    /**
     * Uses displayValue, while getDisplayItems shows effectiveDisplay; returns an empty string
     * when no entry matches or the entry has no value.
     */
    fun getIdentificationNumber(): String {
        var ret: Variable? = null
        val fields = if (newFirmware) abilityFields else identityFields
        for (field in fields) {
            if (field.name == "Identification_Number") {
                ret = field
                break
            }
        }
        return ret?.displayValue ?: ""
    }
    fun getSerialNumber(): String? {
        // Under new firmware the ability list's Serial_Number is returned as is, which may be
        // null; the identity fallback below is reached only when newFirmware is false.
        if (newFirmware) {
            for (field in abilityFields) {
                if (field.name == "Serial_Number") {
                    return field.effectiveDisplay
                }
            }
        }
        var productionFactory: Variable? = null
        var year: Variable? = null
        var serialNumber: Variable? = null
        for (field in identityFields) {
            if (field.name == "Production_Factory") {
                productionFactory = field
            }
            if (field.name == "Year") {
                year = field
            }
            if (field.name == "Serial_Number") {
                serialNumber = field
            }
        }
        if (productionFactory == null && year == null && serialNumber == null) {
            return null
        }
        // Concatenates factory, year and serial with no separators; e.g. parts A, 21 and 0042 give
        // A210042.
        return (productionFactory?.displayValue ?: "") + (year?.displayValue ?: "") +
                (serialNumber?.displayValue ?: "")
    }
    /**
     * Index, production date, Ba_Inst, factory and year are read only from identityFields, so each
     * of these getters returns an empty string under new firmware.
     */
    fun getIndex(): String {
        if (newFirmware) {
            return ""
        }

        for (field in identityFields) {
            if (field.name == "Index") {
                return field.displayValue ?: ""
            }
        }
        return ""
    }
    fun getProductionDate(): String {
        if (newFirmware) {
            return ""
        }

        for (field in identityFields) {
            if (field.name == "Production_Date") {
                return field.displayValue ?: ""
            }
        }
        return ""
    }
    fun getBaInst(): String {
        if (newFirmware) {
            return ""
        }

        for (field in identityFields) {
            if (field.name == "Ba_Inst") {
                return field.displayValue ?: ""
            }
        }
        return ""
    }
    fun getProductionFactory(): String {
        if (newFirmware) {
            return ""
        }

        for (field in identityFields) {
            if (field.name == "Production_Factory") {
                return field.displayValue ?: ""
            }
        }
        return ""
    }
    fun getYear(): String {
        if (newFirmware) {
            return ""
        }

        for (field in identityFields) {
            if (field.name == "Year") {
                return field.displayValue ?: ""
            }
        }
        return ""
    }
    /**
     * Same string as getFirmwareVersion, rebuilt on every read.
     */
    val linkText: String get() = getFirmwareVersion()

    fun getFirmwareVersion(): String {
        val fieldFvh = firmwareFields.filter { it.name == "Firmware_Version_High" }[0]
        val fvh = fieldFvh.displayValue
        val fieldFvl = firmwareFields.filter { it.name == "Firmware_Version_Low" }[0]
        val fvl = fieldFvl.displayValue
        val fieldFvr = firmwareFields.filter { it.name == "Firmware_Version_Release" }[0]
        val fvr = fieldFvr.displayValue
        // Empty only when all three parts are unread; otherwise a missing part becomes an empty
        // string between the dots, e.g. 1, null and 3 give 1..3.
        if (fvh == null && fvl == null && fvr == null) {
            return ""
        }
        return (fvh ?: "") + "." + (fvl ?: "") + "." + (fvr ?: "")
    }
    fun getFirmwareVersionHigh(): String {
        val fieldFvh = firmwareFields.filter { it.name == "Firmware_Version_High" }[0]
        val fvh = fieldFvh.displayValue
        return fvh ?: ""
    }
    fun getFirmwareVersionLow(): String {
        val fieldFvl = firmwareFields.filter { it.name == "Firmware_Version_Low" }[0]
        val fvl = fieldFvl.displayValue
        return fvl ?: ""
    }
    fun getFirmwareVersionRelease(): String {
        val fieldFvr = firmwareFields.filter { it.name == "Firmware_Version_Release" }[0]
        val fvr = fieldFvr.displayValue
        return fvr ?: ""
    }

    /**
     * Sets the type without reading NFC memory; the label is written into the entry of the list
     * that newFirmware selects.
     */
    fun simulateDevice(type: String) {
        deviceType = type
        deviceTypeEnum = DeviceType.fromString(type)
        // Sets displayValue, the value getIdentificationNumber returns; both lists contain
        // Identification_Number, so [0] finds an entry whichever list is chosen.
        val fields = (if (newFirmware) abilityFields else identityFields).filter { it.name == "Identification_Number" }
        fields[0].displayValue = "Simulated ${deviceTypeEnum}"
    }
}
