/*
 * Routes in-app events through platform broadcasts. Post sends an intent restricted to this app's
 * package, optionally carrying an event extra. Subscribe registers a receiver for one action and
 * returns that receiver as the Subscription. Two maps remember each receiver by its action and by
 * the context it was registered with, so unsubscribe can find it and unregister it from that same
 * context.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent

import java.io.Serializable

object LocalBroadcastManager {

    /**
     * Receivers per action, in registration order; one action can have several.
     */
    private val subscribers = mutableMapOf<String, MutableList<BroadcastReceiver>>()

    /**
     * The context each receiver was registered on, kept because unregistering has to go through
     * it.
     */
    private val contexts = mutableMapOf<BroadcastReceiver, Context>()


    const val EXTRA_SERIALIZER_ID = "SERIALIZER_ID"

    const val EXTRA_EVENT_DATA = "EVENT_DATA"






    private fun subscribeInternal(context: Context, action: String, receiver: LocalBroadcastReceiver): Subscription {
        // From API 33 the export flag is accepted, and RECEIVER_NOT_EXPORTED keeps other apps from
        // reaching the receiver.
        // Before that, a signature permission that only this app holds does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        else
            context.registerReceiver(receiver, IntentFilter(action), "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)

        // Get or create the list, then store it back so that a new action gets an entry.
        val items = subscribers[action] ?: mutableListOf()
        items.add(receiver)
        subscribers[action] = items
        contexts[receiver] = context

        return receiver
    }




    fun post(context: Context, action: String, event: ArEvent? = null) {
        val intent = Intent(action)
        // Setting the package keeps delivery of the broadcast inside this app.
        intent.setPackage(context.packageName)
        event?.also { intent.putExtra(EXTRA_EVENT_DATA, event) }

        context.sendBroadcast(intent)
    }


    fun subscribe(context: Context, action: String, handler: (intent: Intent) -> Unit): Subscription =
        subscribeInternal(context, action, object : LocalBroadcastReceiver(action) {
            override fun onReceive(intent: Intent) {
                handler(intent)
            }
        })

    fun <T: Serializable> subscribe(context: Context, action: String, handler: (intent: Intent, event: T)  -> Unit): Subscription =
        subscribeInternal(context, action, object : LocalBroadcastReceiver(action) {
            override fun onReceive(intent: Intent) {
                // Strips the serializer id from the incoming intent
                if (intent.getIntExtra(EXTRA_SERIALIZER_ID, -1) != -1)
                    intent.removeExtra(EXTRA_SERIALIZER_ID)
            }
        })



    fun unsubscribe(subscription: Subscription): Boolean? =
        subscribers[subscription.action]?.let {
            // The subscription must be registered under its own action: first throws if no
            // receiver in the list equals it, and the whole call returns null when the action has
            // no list.
            val receiver = it.first { receiver -> receiver == subscription }
            contexts.remove(receiver)?.unregisterReceiver(receiver)
            it.remove(receiver)
        }
}
