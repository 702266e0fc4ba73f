/*
 * Context extension shortcuts that forward posting, subscribing and unsubscribing to
 * LocalBroadcastManager.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.Context
import android.content.Intent

import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent

fun Context.post(action: String, event: ArEvent? = null)  =
    LocalBroadcastManager.post(this, action, event)

/**
 * Both post functions compile to a static post(Context, String, ArEvent), so this one needs a
 * different JVM name.
 */
@JvmName("postTo")
fun post(context: Context, action: String, event: ArEvent? = null) = context.post(action, event)


fun Context.subscribe(action: String, handler: (intent: Intent) -> Unit): Subscription =
    LocalBroadcastManager.subscribe(this, action, handler)


fun Context.unsubscribe(subscription: Subscription) {
    LocalBroadcastManager.unsubscribe(subscription)
}
