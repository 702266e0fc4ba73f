/*
 * Maps NotificationPullTarget to and from JSON under the keys $id, id, notificationId, type and
 * value. Deserialization requires four non-empty strings but only a non-null value, so an empty
 * value is accepted while an empty type is not. Serialization writes the same five keys, or JSON
 * null for a null source.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications

import app.util.getString
import notifications.NotificationPullTarget

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import it.abb.foundation.abstracts.AbbJsonTypeAdapter

import java.lang.reflect.Type

object DiMaNotificationPullTargetJsonTypeAdapter : AbbJsonTypeAdapter<NotificationPullTarget> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): NotificationPullTarget? = if (json != null && json.isJsonObject) {
        val jObj = json.asJsonObject

        val recordId = jObj.getString("${'$'}id")
        val targetId = jObj.getString("id")
        val notificationId = jObj.getString("notificationId")
        // Named typeTarget because the method parameter already uses the name type.
        val typeTarget = jObj.getString("type")
        val value = jObj.getString("value")

        // For example, {"$id":"r","id":"t","notificationId":"n","type":"x","value":""} passes,
        // while the same object with "type":"" returns null.
        if (
            recordId.isNullOrEmpty() or
            targetId.isNullOrEmpty() or
            notificationId.isNullOrEmpty() or
            typeTarget.isNullOrEmpty() or
            (value == null)
        ) null else NotificationPullTarget(
            recordId!!,
            targetId!!,
            notificationId!!,
            typeTarget!!,
            value!!
        )
    } else null

    override fun serialize(
        src: NotificationPullTarget?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement =
        if (src != null) {
            JsonObject().apply {
                addProperty("${'$'}id", src.recordId)
                addProperty("id", src.targetId)
                addProperty("notificationId", src.notificationId)
                addProperty("type", src.type)
                addProperty("value", src.value)
            }
        } else JsonNull.INSTANCE
}
