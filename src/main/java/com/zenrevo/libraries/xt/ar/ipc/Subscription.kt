/*
 * Handle for a receiver registered for one action, used to unsubscribe.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.Intent

interface Subscription {

    val action: String

    fun onReceive(intent: Intent)

}
