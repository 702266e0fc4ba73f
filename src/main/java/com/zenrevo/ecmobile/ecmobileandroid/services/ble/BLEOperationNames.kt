/*
 * Turns a numeric BLE operation code into a readable name; -1 maps to NONE, and any unlisted
 * number yields a placeholder that embeds the number.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

object BLEOperationNames {
    fun operationName(operation: Int): String {
        return when (operation) {
            1 -> "REQUEST_MTU"
            2 -> "DISCOVER_SERVICES"
            3 -> "READ_CHARACTERISTIC"
            4 -> "WRITE_CHARACTERISTIC"
            5 -> "READ_DESCRIPTOR"
            6 -> "WRITE_DESCRIPTOR"
            0 -> "READ_RSSI"
            -1 -> "NONE"
            else -> "<Unknow BLEOperation #$operation>"
        }
    }
}
