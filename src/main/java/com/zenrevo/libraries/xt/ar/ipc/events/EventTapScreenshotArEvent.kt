/*
 * Screenshot tap event for a device; instances with equal deviceIds compare equal.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapScreenshotArEvent(val deviceId:String) : ArEvent("ar_tap_screenshot")
{
    override fun toLogString(): String {
        return "EVENT Tap screenshot:\n\tevent: $event\n\tdeviceId: $deviceId"
    }
}
