/*
 * Scan tap event carrying only a timestamp, which defaults to the current time at construction.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

import java.util.Calendar

data class EventTapScanArEvent(val timestamp:Calendar = Calendar.getInstance()) : ArEvent("ar_tap_scan"){
    override fun toLogString(): String {
        return "EVENT Tap Scan:\n\tevent: $event\n\ttimestamp: ${timestamp.timeInMillis}"
    }
}
