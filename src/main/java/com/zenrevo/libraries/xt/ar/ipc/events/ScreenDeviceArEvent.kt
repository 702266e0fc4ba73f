/*
 * Screen event for a device, logging its event name and deviceId.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenDeviceArEvent(val deviceId:String) : ArEvent("ar_screen_device")
{
    override fun toLogString(): String {
        return "SCREEN device:\n\tevent: $event\n\tdeviceId: $deviceId"
    }
}
