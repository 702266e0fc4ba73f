/*
 * Screen event that carries a document url, printed unchanged in logs.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenDocumentArEvent(val url:String) : ArEvent("ar_screen_document")
{
    override fun toLogString(): String {
        return "SCREEN document:\n\tevent: $event\n\turl: $url"
    }
}
