/*
 * Maps one history row between ReportSmrHistory and a JSON object. The keys "#", "Channel", "SMR
 * Event Type", "Relay" and "Time" pair with position, name, value, date and time, in that order.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr

import app.util.getInt
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.report.ReportSmrHistory

object ReportSmrHistoryJsonTypeAdapter : AbbJsonTypeAdapter<ReportSmrHistory> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ReportSmrHistory? {
        if (json == null || !json.isJsonObject) {
            return null
        }

        val jObject = json.asJsonObject
        // The "#" index is the only required field: when getInt yields null the whole row reads as
        // null. The four text fields are passed through and may stay null.
        val index = jObject.getInt("#")?.toInt() ?: return null

        return ReportSmrHistory(
            index,
            jObject.getString("Channel"),
            jObject.getString("SMR Event Type"),
            jObject.getString("Relay"),
            jObject.getString("Time")
        )
    }

    override fun serialize(src: ReportSmrHistory?, type: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("#", src.position)
                addProperty("Channel", src.name)
                addProperty("SMR Event Type", src.value)
                addProperty("Relay", src.date)
                addProperty("Time", src.time)
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
