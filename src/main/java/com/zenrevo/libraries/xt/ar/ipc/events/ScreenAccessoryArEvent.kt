/*
 * Screen event naming an accessory by id, with a multi-line log form.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenAccessoryArEvent(val accessoryId:String) : ArEvent("ar_screen_accessory")
{
    override fun toLogString(): String {
        return "SCREEN accessory:\n\tevent: $event\n\taccessoryId: ${accessoryId}"
    }
}
