/*
 * Accessory-documentation tap event; equality and hashCode compare only accessoryId, because event
 * lives in the base constructor.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapAccessoryDocumentationArEvent(val accessoryId:String) : ArEvent("ar_tap_accessory_doc")
{
    override fun toLogString(): String {
        return "EVENT Tap accessory documentation:\n\tevent: $event\n\taccessoryId: ${accessoryId}"
    }
}
