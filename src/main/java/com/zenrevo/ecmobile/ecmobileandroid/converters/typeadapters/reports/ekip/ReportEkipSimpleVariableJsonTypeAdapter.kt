/*
 * Converts a ReportEkipSimpleVariable to and from a three-key JSON object: Name for description,
 * Protection for parameters and Value for value. Missing keys read back as empty strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip

import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import report.ekip.ReportEkipSimpleVariable

object ReportEkipSimpleVariableJsonTypeAdapter : AbbJsonTypeAdapter<ReportEkipSimpleVariable?> {
    override fun serialize(
        src: ReportEkipSimpleVariable?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        src?.let {
            JsonObject().apply {
                addProperty("Name", it.description)
                addProperty("Protection", it.parameters)
                addProperty("Value", it.value)

            }
        } ?: JsonNull.INSTANCE

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReportEkipSimpleVariable? = (json as? JsonObject)?.run {
        // The constructor takes Name, Value, Protection in that order, which differs from the
        // write order above, so the middle argument must stay the Value key.
        ReportEkipSimpleVariable(
            getString("Name").orEmpty(),
            getString("Value").orEmpty(),
            getString("Protection").orEmpty()
        )
    }
}
