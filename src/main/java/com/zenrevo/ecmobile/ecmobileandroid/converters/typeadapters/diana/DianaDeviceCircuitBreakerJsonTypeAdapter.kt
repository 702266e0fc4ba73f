/*
 * Builds a ReportSection from a JSON object by copying its "title" string and decoding its
 * "summary" object as a Score. Input that is not an object gives null, and keys whose getters
 * yield null leave the section's own defaults in place.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.ReportSection
import app.diana.report.Score
import app.util.asJsonObjectOrNull
import app.util.getJsonObject
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DianaDeviceCircuitBreakerJsonTypeAdapter : AbbJsonTypeAdapter<ReportSection> {

    override fun serialize(
        section: ReportSection?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): ReportSection? {
        val jsonObject = json.asJsonObjectOrNull() ?: return null

        val section = ReportSection()

        jsonObject.getString("title")?.let {
            section.title = it
        }

        jsonObject.getJsonObject("summary")?.let {
            // Passing Score::class.java to the context lets whichever adapter is registered for
            // Score parse the summary.
            section.summary = context.deserialize<Score>(it, Score::class.java)
        }

        return section
    }
}
