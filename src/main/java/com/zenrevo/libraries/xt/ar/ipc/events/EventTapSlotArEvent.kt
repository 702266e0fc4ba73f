/*
 * Slot tap event identified by slotId, logged as its event name and slot.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapSlotArEvent(val slotId:String): ArEvent("ar_tap_slot"){
    override fun toLogString(): String {
        return "EVENT Tap Slot:\n\tevent: $event\n\tslotId: $slotId"
    }
}
