/*
 * Device-video tap event; toLogString gives the readable form, one tab-indented field per line.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapDeviceVideoArEvent(val deviceId:String) : ArEvent("ar_tap_device_video")
{
    override fun toLogString(): String {
        return "EVENT Tap device video:\n\tevent: $event\n\tdeviceId: $deviceId"
    }
}
