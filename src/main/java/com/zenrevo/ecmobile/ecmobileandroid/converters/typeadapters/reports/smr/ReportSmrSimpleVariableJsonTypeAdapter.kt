/*
 * Converts one report variable (a name, a value and a protection string) between a flat JSON
 * object and ReportSmrSimpleVariable, with no nested lists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr

import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.report.ReportSmrSimpleVariable

object ReportSmrSimpleVariableJsonTypeAdapter : AbbJsonTypeAdapter<ReportSmrSimpleVariable> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ReportSmrSimpleVariable? {
        if (json == null || !json.isJsonObject) {
            return null
        }

        val jObject = json.asJsonObject
        // Each missing string becomes empty, so a variable read this way never holds null text.
        // The constructor takes name, value, protection in that order.
        return ReportSmrSimpleVariable(
            jObject.getString("Name") ?: "",
            jObject.getString("Value") ?: "",
            jObject.getString("Protection") ?: ""
        )
    }

    override fun serialize(src: ReportSmrSimpleVariable?, type: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                // Reading looks properties up by key, so writing Protection before Value has no
                // effect on a round trip.
                addProperty("Name", src.title)
                addProperty("Protection", src.protection)
                addProperty("Value", src.value)
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
