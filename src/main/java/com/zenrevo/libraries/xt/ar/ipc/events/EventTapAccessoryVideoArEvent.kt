/*
 * Accessory-video tap event; its log string lists the event name and accessory id.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapAccessoryVideoArEvent(val accessoryId:String) : ArEvent("ar_tap_accessory_video")
{
    override fun toLogString(): String {
        return "EVENT Tap accessory video:\n\tevent: $event\n\taccessoryId: ${accessoryId}"
    }
}
