/*
 * Maps NotificationPull records to and from JSON, where "$id" holds a record id kept separate from
 * the notification's own "id". Deserialization reads strings and lenient dates through the
 * app.util helpers and returns null when a required string is null or empty or any of the three
 * dates is null. Only for records that pass does it hand notificationTargets to the Gson context
 * as a List<NotificationPullTarget>. Serialization writes the same keys, formats dates with
 * DateUtils.isoOffsetFormat, and serializes the target list with the same shared listType.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.notifications

import app.util.getString
import app.util.getDateLenient
import app.util2.DateUtils
import notifications.NotificationPull
import notifications.NotificationPullTarget

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken

import it.abb.foundation.abstracts.AbbJsonTypeAdapter

import java.lang.reflect.Type

/**
 * TypeAdapter for [NotificationPull].
 */
object DiMaNotificationPullJsonTypeAdapter : AbbJsonTypeAdapter<NotificationPull> {

    /**
     * TypeToken keeps the generic element type that a plain Class would lose to erasure. Both
     * directions use it, so the context picks the adapter for List<NotificationPullTarget> and,
     * through it, the target element adapter.
     */
    private val listType = object : TypeToken<List<NotificationPullTarget>>() {}.type

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): NotificationPull? {
        if (json == null || !json.isJsonObject) return null

        val jObj = json.asJsonObject

        // "${'$'}id" is a Kotlin template escape that produces the literal key "$id", because a
        // bare $ would start a string template.
        val recordId = jObj.getString("${'$'}id")
        val notificationId = jObj.getString("id")
        val applicationId = jObj.getString("applicationId")
        val title = jObj.getString("title")
        val validityStartDate = jObj.getDateLenient("validityStartDate")
        val validityEndDate = jObj.getDateLenient("validityEndDate")
        val modified = jObj.getDateLenient("modified")
        val body = jObj.getString("body")
        val bodyHtml = jObj.getString("bodyHtml")
        val topic = jObj.getString("topic")

        // Kotlin's or does not short-circuit, so every condition is evaluated. bodyHtml and topic
        // are left out of the check and may be null in the result.
        return if (
            recordId.isNullOrEmpty() or
            notificationId.isNullOrEmpty() or
            applicationId.isNullOrEmpty() or
            title.isNullOrEmpty() or
            (validityStartDate == null) or
            (validityEndDate == null) or
            (modified == null) or
            body.isNullOrEmpty()
        ) null else NotificationPull(
            recordId!!,
            notificationId!!,
            applicationId!!,
            title!!,
            validityStartDate!!,
            validityEndDate!!,
            modified!!,
            body!!,
            bodyHtml,
            topic,
            // Targets are only deserialized for valid records
            context.deserialize<List<NotificationPullTarget>>(jObj.get("notificationTargets"), listType)
        )
    }

    override fun serialize(
        src: NotificationPull?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement =
        if (src != null) JsonObject().apply {
            addProperty("${'$'}id", src.recordId)
            addProperty("id", src.notificationId)
            addProperty("applicationId", src.applicationId)
            addProperty("title", src.title)
            // Each date's time value goes through the shared isoOffsetFormat, so all three dates
            // share one text format in the output.
            addProperty("validityStartDate", DateUtils.isoOffsetFormat.format(src.validityStartDate.time))
            addProperty("validityEndDate", DateUtils.isoOffsetFormat.format(src.validityEndDate.time))
            addProperty("modified", DateUtils.isoOffsetFormat.format(src.modified.time))
            addProperty("body", src.body)
            addProperty("bodyHtml", src.bodyHtml)
            addProperty("topic", src.topic)
            // Passing listType makes the context serialize each element with the registered
            // NotificationPullTarget adapter rather than by reflection.
            add("notificationTargets", context.serialize(src.notificationTargets, listType))
        } else JsonNull.INSTANCE
}
