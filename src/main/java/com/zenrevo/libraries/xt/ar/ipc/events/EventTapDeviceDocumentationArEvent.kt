/*
 * Device-documentation tap event keyed by deviceId; the generated toString leaves out the base
 * event name.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapDeviceDocumentationArEvent(val deviceId:String) : ArEvent("ar_tap_device_doc")
{
    override fun toLogString(): String {
        return "EVENT Tap device documentation:\n\tevent: $event\n\tdeviceId: $deviceId"
    }
}
