/*
 * Event carrying a recognized device id plus the moment it was constructed.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

import java.util.Calendar

data class EventRecognizedDeviceArEvent(
    val deviceId:String,
    val timestamp:Calendar = Calendar.getInstance()
) : ArEvent("ar_device_recogniezed"){
    override fun toLogString(): String {
        // The timestamp is printed as epoch milliseconds, not as a formatted date.
        return "EVENT Recognized device:\n\tevent: $event\n\tdevice: $deviceId\n\ttimestamp: ${timestamp.timeInMillis}"
    }
}
