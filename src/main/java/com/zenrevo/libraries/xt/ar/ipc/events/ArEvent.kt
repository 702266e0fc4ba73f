/*
 * Sealed, serializable base for AR events; each subclass supplies its fixed event name.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

import java.io.Serializable

sealed class ArEvent(val event:String) : Serializable {
    abstract fun toLogString():String
}
