/*
 * Holds a fixed table of Bluetooth GATT UUIDs. The table is parsed once from text, and the Client
 * Characteristic Configuration descriptor UUID is handed out to callers. Every value sits in a
 * private property of the companion object, so on the JVM each becomes a static field of
 * DescriptorUuids, filled in by one static initializer the first time the class is used. The only
 * member reachable from outside is getClientConfigUuid, which returns the already parsed instance
 * without parsing again. Most strings follow the Bluetooth base UUID layout, where only the first
 * group changes. A few end in a different last group or use a wholly different layout, so they
 * never equal any base-form value.
 */
package ble.device2

import java.util.UUID

/**
 * Carries no instance state. All values live in the companion, so callers write
 * DescriptorUuids.getClientConfigUuid() and never need an instance.
 */
class DescriptorUuids {


    /**
     * Properties are initialized in declaration order when the class is first loaded.
     * UUID.fromString throws IllegalArgumentException on a malformed string, and a throw here
     * surfaces as ExceptionInInitializerError. After that, every later use of the class fails too,
     * so a bad edit to any one literal also breaks getClientConfigUuid.
     */
    companion object {

        /**
         * Worked example for the base form: for this string, mostSignificantBits is
         * 0x0000180D00001000 and leastSignificantBits is 0x800000805F9B34FB, so
         * (mostSignificantBits ushr 32) gives 0x180D. Comparing full UUIDs with equals checks both
         * 64-bit halves, not just that short value.
         */
        private val uuid0000180d: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb") // Heart Rate
        /**
         * Each property holds one parsed instance for the life of the process. java.util.UUID is
         * immutable, so handing an instance to callers cannot alter the table.
         */
        private val uuid00002a37: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        private val uuid00002a38: UUID = UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb")

        private val uuid0000180a: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb") // Device Information
        private val uuid00002a23: UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb")
        private val uuid00002a29: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
        private val uuid00002a24: UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
        private val uuid00002a25: UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")
        private val uuid00002a27: UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb")
        private val uuid00002a26: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        private val uuid00002a28: UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")
        private val uuid00002a50: UUID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb")
        private val uuid00002a2a: UUID = UUID.fromString("00002a2a-0000-1000-8000-00805f9b34fb")

        private val uuid00001809: UUID = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb") // Health Thermometer
        private val uuid00002a1c: UUID = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb")
        private val uuid00002a1d: UUID = UUID.fromString("00002a1d-0000-1000-8000-00805f9b34fb")

        private val uuid0000180f: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb") // Battery
        private val uuid00002a19: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

        private val uuid00001802: UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb") // Immediate alert
        private val uuid00001804: UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb") // Tx Power
        private val uuid00002a06: UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb")
        private val uuid00002a07: UUID = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb")
        private val uuid00001803: UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb") // Link Loss

        /**
         * Values in this block come in pairs such as uuid0000cab5 and uuid0003cab5. The two differ
         * in both the first and the last group, so a lookup by one never matches a device that
         * reports the other.
         */
        private val uuid0000cab5: UUID = UUID.fromString("0000cab5-0000-1000-8000-00805f9b34fb")
        /**
         * The last group here is 00805f9b0131 rather than the base 00805f9b34fb. Its
         * leastSignificantBits therefore differs from every base-form value, and it cannot be
         * written in the 16-bit short form.
         */
        private val uuid0003cab5: UUID = UUID.fromString("0003cab5-0000-1000-8000-00805f9b0131")
        private val uuid0000caa1: UUID = UUID.fromString("0000caa1-0000-1000-8000-00805f9b34fb")
        private val uuid0000caa2: UUID = UUID.fromString("0000caa2-0000-1000-8000-00805f9b34fb")
        private val uuid0000caa3: UUID = UUID.fromString("0000caa3-0000-1000-8000-00805f9b34fb")
        private val uuid0003caa1: UUID = UUID.fromString("0003caa1-0000-1000-8000-00805f9b0131")
        private val uuid0003caa2: UUID = UUID.fromString("0003caa2-0000-1000-8000-00805f9b0131")
        private val uuid0003caa3: UUID = UUID.fromString("0003caa3-0000-1000-8000-00805f9b0131")

        /**
         * The same pairing as the cab5 block: each 0000-prefixed base-form value has a
         * 0003-prefixed partner with the 00805f9b0131 ending, and the partners are unequal UUIDs.
         */
        private val uuid0000cbbb: UUID = UUID.fromString("0000cbbb-0000-1000-8000-00805f9b34fb")
        private val uuid0000cbb1: UUID = UUID.fromString("0000cbb1-0000-1000-8000-00805f9b34fb")
        private val uuid0003cbbb: UUID = UUID.fromString("0003cbbb-0000-1000-8000-00805f9b0131")
        private val uuid0003cbb1: UUID = UUID.fromString("0003cbb1-0000-1000-8000-00805f9b0131")

        private val uuid00002a18: UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb")

        private val uuid00001808: UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb") // Glucose
        private val uuid00002a34: UUID = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb")
        private val uuid00002a51: UUID = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb")
        private val uuid00002a52: UUID = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb")

        private val uuid00001810: UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb") // Blood pressure
        private val uuid00002a35: UUID = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb")
        private val uuid00002a36: UUID = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb")
        private val uuid00002a49: UUID = UUID.fromString("00002a49-0000-1000-8000-00805f9b34fb")

        private val uuid00002a53: UUID = UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb")

        private val uuid00001814: UUID = UUID.fromString("00001814-0000-1000-8000-00805f9b34fb") // Running Speed
        private val uuid00002a54: UUID = UUID.fromString("00002a54-0000-1000-8000-00805f9b34fb")
        private val uuid00002a55: UUID = UUID.fromString("00002a55-0000-1000-8000-00805f9b34fb")
        private val uuid00002a5d: UUID = UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb")

        private val uuid00001816: UUID = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb") // Cycling
        private val uuid00002a5b: UUID = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb")
        private val uuid00002a5c: UUID = UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb")

        /**
         * Every value from here through uuid00040032 has a 0004 prefix in the first group and the
         * 00805f9b0131 ending. Only the last four hex digits of the first group vary, so
         * ((mostSignificantBits ushr 32) and 0xFFFF) yields them; for uuid0004000d that is 0x000D.
         */
        private val uuid00040001: UUID = UUID.fromString("00040001-0000-1000-8000-00805f9b0131")
        private val uuid00040002: UUID = UUID.fromString("00040002-0000-1000-8000-00805f9b0131")
        private val uuid00040004: UUID = UUID.fromString("00040004-0000-1000-8000-00805f9b0131")

        private val uuid0004000d: UUID = UUID.fromString("0004000d-0000-1000-8000-00805f9b0131")

        private val uuid00040007: UUID = UUID.fromString("00040007-0000-1000-8000-00805f9b0131")

        private val uuid00040009: UUID = UUID.fromString("00040009-0000-1000-8000-00805f9b0131")

        private val uuid00040020: UUID = UUID.fromString("00040020-0000-1000-8000-00805f9b0131")
        private val uuid00040021: UUID = UUID.fromString("00040021-0000-1000-8000-00805f9b0131")

        private val uuid00040026: UUID = UUID.fromString("00040026-0000-1000-8000-00805f9b0131")

        private val uuid00040028: UUID = UUID.fromString("00040028-0000-1000-8000-00805f9b0131")
        private val uuid0004002b: UUID = UUID.fromString("0004002b-0000-1000-8000-00805f9b0131")
        private val uuid0004002d: UUID = UUID.fromString("0004002d-0000-1000-8000-00805f9b0131")

        private val uuid00040023: UUID = UUID.fromString("00040023-0000-1000-8000-00805f9b0131")

        private val uuid00040030: UUID = UUID.fromString("00040030-0000-1000-8000-00805f9b0131")
        private val uuid00040031: UUID = UUID.fromString("00040031-0000-1000-8000-00805f9b0131")

        private val uuid00040033: UUID = UUID.fromString("00040033-0000-1000-8000-00805f9b0131")

        private val uuid00040032: UUID = UUID.fromString("00040032-0000-1000-8000-00805f9b0131")


        private val uuid00002a4d: UUID = UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb") // HID Report

        /**
         * This string does not follow the base layout: its second through fifth groups differ from
         * 0000-1000-8000-00805f9b34fb. It can only be matched as a full 128-bit value, and reading
         * its first group as a short value would not line it up with the base-form entries.
         */
        private val uuid00060000: UUID = UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b")

        /**
         * Shares groups two to five with uuid00060000 and differs only in the first group,
         * 00060001 against 00060000.
         */
        private val uuid00060001: UUID = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b")


        // Descriptors
        private val uuid00002902: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb") // Client Characteristic Configuration
        private val uuid00002900: UUID = UUID.fromString("00002900-0000-1000-8000-00805f9b34fb") // Characteristic Extended Properties
        private val uuid00002901: UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb") // Characteristic User Description
        private val uuid00002903: UUID = UUID.fromString("00002903-0000-1000-8000-00805f9b34fb") // Server Characteristic Configuration
        private val uuid00002908: UUID = UUID.fromString("00002908-0000-1000-8000-00805f9b34fb")
        private val uuid00002904: UUID = UUID.fromString("00002904-0000-1000-8000-00805f9b34fb")


        /**
         * Returns the instance parsed during class initialization, so repeated calls yield the
         * same object at no parsing cost. Under the GATT rules, this descriptor is the one a
         * client writes to turn notifications or indications on or off for a characteristic.
         */
        fun getClientConfigUuid(): UUID {
            return uuid00002902
        }


        /**
         * Declared after getClientConfigUuid, but position does not matter to that method: all
         * companion properties finish initializing before an outside call into the companion can
         * run.
         */
        private val uuid00001800: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
        private val uuid00001801: UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb")

        private val uuid00001812: UUID = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb")
        private val uuid00002a4e: UUID = UUID.fromString("00002a4e-0000-1000-8000-00805f9b34fb")
        /**
         * Parses the same string as uuid00002a4d. UUID.equals and hashCode compare values, so the
         * two objects are interchangeable in any comparison or as map keys.
         */
        private val uuid00002a4dDUP: UUID = UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb")
        private val uuid00002a4b: UUID = UUID.fromString("00002a4b-0000-1000-8000-00805f9b34fb")
        private val uuid00002a22: UUID = UUID.fromString("00002a22-0000-1000-8000-00805f9b34fb")
        private val uuid00002a32: UUID = UUID.fromString("00002a32-0000-1000-8000-00805f9b34fb")
        private val uuid00002a33: UUID = UUID.fromString("00002a33-0000-1000-8000-00805f9b34fb")

        private val uuid00002a4c: UUID = UUID.fromString("00002a4c-0000-1000-8000-00805f9b34fb")

        private val uuid00002a4a: UUID = UUID.fromString("00002a4a-0000-1000-8000-00805f9b34fb")


        /**
         * Same string as uuid00060001, so equals and hashCode agree between the two, and either
         * one finds the same map entry.
         */
        private val uuid00060001DUP: UUID = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b")


        /**
         * From here to uuid0000181d, each value is a base-form UUID whose first group lies in the
         * 18xx range. The trailing comments are the only labels in this block.
         */
        private val uuid00001811: UUID = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb") // Alert Notification
        private val uuid0000181b: UUID = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb") // Body Composition
        private val uuid0000181e: UUID = UUID.fromString("0000181e-0000-1000-8000-00805f9b34fb") // Bonding Management
        private val uuid0000181f: UUID = UUID.fromString("0000181f-0000-1000-8000-00805f9b34fb") // Continuous Glucose Monitoring
        private val uuid00001805: UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb") // Current Time Service
        private val uuid00001818: UUID = UUID.fromString("00001818-0000-1000-8000-00805f9b34fb") // Cycling Power
        private val uuid0000181a: UUID = UUID.fromString("0000181a-0000-1000-8000-00805f9b34fb") // Environmental Sensing
        private val uuid00001819: UUID = UUID.fromString("00001819-0000-1000-8000-00805f9b34fb") // Location and Navigation
        private val uuid00001807: UUID = UUID.fromString("00001807-0000-1000-8000-00805f9b34fb") // Next DST Change Service
        private val uuid0000180e: UUID = UUID.fromString("0000180e-0000-1000-8000-00805f9b34fb") // Phone Alert Status Service
        private val uuid00001806: UUID = UUID.fromString("00001806-0000-1000-8000-00805f9b34fb") // Reference Time Update Service
        private val uuid00001813: UUID = UUID.fromString("00001813-0000-1000-8000-00805f9b34fb") // Scan Parameters
        private val uuid0000181c: UUID = UUID.fromString("0000181c-0000-1000-8000-00805f9b34fb") // User Data
        private val uuid0000181d: UUID = UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb") // Weight Scale


        ///Characteristics
        private val uuid00002a39: UUID = UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb")


        private val uuid00002a1e: UUID = UUID.fromString("00002a1e-0000-1000-8000-00805f9b34fb")


        private val uuid00002a21: UUID = UUID.fromString("00002a21-0000-1000-8000-00805f9b34fb")


        private val uuid00002a7e: UUID = UUID.fromString("00002a7e-0000-1000-8000-00805f9b34fb") // Aerobic Heart Rate Lower Limit


        private val uuid00002a84: UUID = UUID.fromString("00002a84-0000-1000-8000-00805f9b34fb")
        private val uuid00002a80: UUID = UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb")


        private val uuid00002a43: UUID = UUID.fromString("00002a43-0000-1000-8000-00805f9b34fb")

        private val uuid00002a42: UUID = UUID.fromString("00002a42-0000-1000-8000-00805f9b34fb")

        /**
         * The upper-case F is accepted because UUID.fromString reads hex digits in either case.
         * toString always prints lower case, so this value prints as
         * 00002a3f-0000-1000-8000-00805f9b34fb and equals a lower-case parse.
         */
        private val uuid00002a3f: UUID = UUID.fromString("00002a3F-0000-1000-8000-00805f9b34fb")


        private val uuid00002a81: UUID = UUID.fromString("00002a81-0000-1000-8000-00805f9b34fb")
        private val uuid00002a82: UUID = UUID.fromString("00002a82-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa83: UUID = UUID.fromString("00002a83-0000-1000-8000-00805f9b34fb")


        private val uuid00002a73: UUID = UUID.fromString("00002a73-0000-1000-8000-00805f9b34fb")
        private val uuid00002a72: UUID = UUID.fromString("00002a72-0000-1000-8000-00805f9b34fb")


        private val uuid00002a01: UUID = UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa3: UUID = UUID.fromString("00002aa3-0000-1000-8000-00805f9b34fb")
        /**
         * The upper-case B and C in this string and in uuid00002a9c parse exactly as lower case,
         * as with uuid00002a3f.
         */
        private val uuid00002a9b: UUID = UUID.fromString("00002a9B-0000-1000-8000-00805f9b34fb") // Body Composition Feature

        private val uuid00002a9c: UUID = UUID.fromString("00002a9C-0000-1000-8000-00805f9b34fb")

        private val uuid00002aa4: UUID = UUID.fromString("00002aa4-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa5: UUID = UUID.fromString("00002aa5-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa8: UUID = UUID.fromString("00002aa8-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa6: UUID = UUID.fromString("00002aa6-0000-1000-8000-00805f9b34fb")


        private val uuid00002a8a: UUID = UUID.fromString("00002a8a-0000-1000-8000-00805f9b34fb")

        private val uuid00002a74: UUID = UUID.fromString("00002a74-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa7: UUID = UUID.fromString("00002aa7-0000-1000-8000-00805f9b34fb")
        private val uuid00002aab: UUID = UUID.fromString("00002aab-0000-1000-8000-00805f9b34fb")
        private val uuid00002aaa: UUID = UUID.fromString("00002aaa-0000-1000-8000-00805f9b34fb")
        /**
         * The upper-case C parses the same as c, so this equals a UUID built from the
         * all-lower-case string.
         */
        private val uuid00002aac: UUID = UUID.fromString("00002aaC-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa9: UUID = UUID.fromString("00002aa9-0000-1000-8000-00805f9b34fb")


        private val uuid00002a66: UUID = UUID.fromString("00002a66-0000-1000-8000-00805f9b34fb")
        private val uuid00002a64: UUID = UUID.fromString("00002a64-0000-1000-8000-00805f9b34fb")


        private val uuid00002a65: UUID = UUID.fromString("00002a65-0000-1000-8000-00805f9b34fb")
        private val uuid00002a63: UUID = UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb")
        private val uuid00002a99: UUID = UUID.fromString("00002a99-0000-1000-8000-00805f9b34fb") // Database Change Increment


        /**
         * Unlike the neighbouring base-form values, these two end in 00805f9b0131. A base-form
         * UUID built from the same first group would therefore not equal them.
         */
        private val uuid00002a85: UUID = UUID.fromString("00002a85-0000-1000-8000-00805f9b0131")
        private val uuid00002a86: UUID = UUID.fromString("00002a86-0000-1000-8000-00805f9b0131")


        private val uuid00002a08: UUID = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb")
        private val uuid00002a0a: UUID = UUID.fromString("00002a0a-0000-1000-8000-00805f9b34fb")
        /**
         * The upper-case A in the first group parses as a. Here, and at uuid00002a8b, only the
         * text differs, not the value.
         */
        private val uuid00002a09: UUID = UUID.fromString("00002A09-0000-1000-8000-00805f9b34fb")

        private val uuid00002a7d: UUID = UUID.fromString("00002a7d-0000-1000-8000-00805f9b34fb")

        private val uuid00002a00: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")


        private val uuid00002a7b: UUID = UUID.fromString("00002a7b-0000-1000-8000-00805f9b34fb") // Dew Point
        private val uuid00002a0d: UUID = UUID.fromString("00002a0d-0000-1000-8000-00805f9b34fb")
        private val uuid00002a6c: UUID = UUID.fromString("00002a6c-0000-1000-8000-00805f9b34fb")
        private val uuid00002a87: UUID = UUID.fromString("00002a87-0000-1000-8000-00805f9b34fb")
        private val uuid00002a0c: UUID = UUID.fromString("00002a0c-0000-1000-8000-00805f9b34fb")

        private val uuid00002a88: UUID = UUID.fromString("00002a88-0000-1000-8000-00805f9b34fb")


        private val uuid00002a89: UUID = UUID.fromString("00002a89-0000-1000-8000-00805f9b34fb")
        private val uuid00002a8b: UUID = UUID.fromString("00002A8b-0000-1000-8000-00805f9b34fb")
        private val uuid00002a8c: UUID = UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb")


        private val uuid00002a8d: UUID = UUID.fromString("00002a8d-0000-1000-8000-00805f9b34fb")

        /**
         * uuid00002a89DUP and uuid00002a8aDUP parse the same strings as uuid00002a89 and
         * uuid00002a8a. Each pair gives separate but equal UUID objects.
         */
        private val uuid00002a89DUP: UUID = UUID.fromString("00002a89-0000-1000-8000-00805f9b34fb")
        private val uuid00002a8aDUP: UUID = UUID.fromString("00002a8a-0000-1000-8000-00805f9b34fb")


        private val uuid00002a8f: UUID = UUID.fromString("00002a8f-0000-1000-8000-00805f9b34fb")
        private val uuid00002a6f: UUID = UUID.fromString("00002a6f-0000-1000-8000-00805f9b34fb")


        /**
         * uuid00002a36DUP and uuid00002a1eDUP repeat the strings of uuid00002a36 and uuid00002a1e,
         * so comparisons against either member of each pair behave identically.
         */
        private val uuid00002a36DUP: UUID = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb")
        private val uuid00002a1eDUP: UUID = UUID.fromString("00002a1e-0000-1000-8000-00805f9b34fb")


        private val uuid00002a77: UUID = UUID.fromString("00002a77-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa2: UUID = UUID.fromString("00002aa2-0000-1000-8000-00805f9b34fb")
        private val uuid00002a90: UUID = UUID.fromString("00002a90-0000-1000-8000-00805f9b34fb")
        private val uuid00002a6b: UUID = UUID.fromString("00002a6b-0000-1000-8000-00805f9b34fb")
        private val uuid00002a6a: UUID = UUID.fromString("00002a6a-0000-1000-8000-00805f9b34fb")
        private val uuid00002a0f: UUID = UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb")
        private val uuid00002a67: UUID = UUID.fromString("00002a67-0000-1000-8000-00805f9b34fb")
        private val uuid00002a2c: UUID = UUID.fromString("00002a2c-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa0: UUID = UUID.fromString("00002aa0-0000-1000-8000-00805f9b34fb")
        private val uuid00002aa1: UUID = UUID.fromString("00002aa1-0000-1000-8000-00805f9b34fb")

        private val uuid00002a91: UUID = UUID.fromString("00002a91-0000-1000-8000-00805f9b34fb")


        /**
         * Equal in value to uuid00002a21 declared earlier. The rest of this block holds distinct
         * base-form values.
         */
        private val uuid00002a21DUP: UUID = UUID.fromString("00002a21-0000-1000-8000-00805f9b34fb")
        private val uuid00002a46: UUID = UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb")
        private val uuid00002a68: UUID = UUID.fromString("00002a68-0000-1000-8000-00805f9b34fb")
        private val uuid00002a04: UUID = UUID.fromString("00002a04-0000-1000-8000-00805f9b34fb")
        private val uuid00002a02: UUID = UUID.fromString("00002a02-0000-1000-8000-00805f9b34fb")
        private val uuid00002a75: UUID = UUID.fromString("00002a75-0000-1000-8000-00805f9b34fb")
        private val uuid00002a69: UUID = UUID.fromString("00002a69-0000-1000-8000-00805f9b34fb")
        private val uuid00002a6d: UUID = UUID.fromString("00002a6d-0000-1000-8000-00805f9b34fb")


        /**
         * Three more base-form values in the 29xx range, declared apart from the earlier group
         * that runs from uuid00002900 to uuid00002908.
         */
        private val uuid00002905: UUID = UUID.fromString("00002905-0000-1000-8000-00805f9b34fb")
        private val uuid00002906: UUID = UUID.fromString("00002906-0000-1000-8000-00805f9b34fb")
        private val uuid00002907: UUID = UUID.fromString("00002907-0000-1000-8000-00805f9b34fb")


        /**
         * The upper-case B, C and D parse to the same values as lower case, so toString returns
         * 0000290b-…, 0000290c-… and 0000290d-… for these three.
         */
        private val uuid0000290b: UUID = UUID.fromString("0000290B-0000-1000-8000-00805f9b34fb")
        private val uuid0000290c: UUID = UUID.fromString("0000290C-0000-1000-8000-00805f9b34fb")
        private val uuid0000290d: UUID = UUID.fromString("0000290D-0000-1000-8000-00805f9b34fb")


    }


}
