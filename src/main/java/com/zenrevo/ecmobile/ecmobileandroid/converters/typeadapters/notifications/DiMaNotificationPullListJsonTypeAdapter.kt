/*
 * Converts a JSON array of notifications into a NotificationPullFilter and back. Each element goes
 * through the Gson context as a NotificationPull, so validation lives in that type's registered
 * adapter. mapNotNull drops the elements that adapter rejects, so one bad record does not discard
 * the list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications

import notifications.NotificationPull
import notifications.NotificationPullFilter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext

import it.abb.foundation.abstracts.AbbJsonTypeAdapter

import java.lang.reflect.Type

object DiMaNotificationPullListJsonTypeAdapter : AbbJsonTypeAdapter<NotificationPullFilter> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): NotificationPullFilter? = if (json != null && json.isJsonArray) {
        // With DiMaNotificationPullJsonTypeAdapter registered, an array of three where one entry
        // has an empty title produces a filter holding two notifications.
        json.asJsonArray.mapNotNull {
            context.deserialize<NotificationPull>(it, NotificationPull::class.java)
        }.let {
            NotificationPullFilter(it)
        }
    } else null

    override fun serialize(
        src: NotificationPullFilter?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement =
        if (src != null) {
            JsonArray().apply {
                // A null notifications list serializes as an empty array, not JSON null.
                src.notifications?.forEach { notificationPull ->
                    add(context.serialize(notificationPull) ?: JsonNull.INSTANCE)
                }
            }
        } else JsonNull.INSTANCE
}
