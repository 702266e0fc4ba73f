/*
 * Adapts the platform receive callback to Subscription.onReceive, passing on only the intent,
 * which must be non-null.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal abstract class LocalBroadcastReceiver(override val action: String): BroadcastReceiver(), Subscription {

    override fun onReceive(context: Context?, intent: Intent?) = onReceive(intent!!)
}
