/*
 * Screen event carrying a video url; its log header reads SCREEN video.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenVideoArEvent(val url:String) : ArEvent("ar_screen_view")
{
    override fun toLogString(): String {
        return "SCREEN video:\n\tevent: $event\n\turl: $url"
    }
}
