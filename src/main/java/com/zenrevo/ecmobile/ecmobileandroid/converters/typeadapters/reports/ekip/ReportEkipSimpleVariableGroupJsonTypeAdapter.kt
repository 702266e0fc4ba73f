/*
 * Converts a ReportEkipSimpleVariableGroup to and from JSON, renaming properties on the way. Name
 * holds description, Protection holds parameters and VariableInfoCollection holds sections. The
 * section entries go through the Gson context as ReportEkipSimpleVariable values. Reading
 * substitutes empty strings for missing text.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip

import app.util.getJsonElement
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import report.ekip.ReportEkipSimpleVariable
import report.ekip.ReportEkipSimpleVariableGroup

object ReportEkipSimpleVariableGroupJsonTypeAdapter : AbbJsonTypeAdapter<ReportEkipSimpleVariableGroup?> {
    /**
     * Captures the element type so that each array entry is converted with the variable type's own
     * conversion rather than as a raw map.
     */
    private val variableListType: Type =
        object : TypeToken<List<ReportEkipSimpleVariable>?>() {}.type

    override fun serialize(
        src: ReportEkipSimpleVariableGroup?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        src?.let {
            JsonObject().apply {
                addProperty("Name", it.description)
                addProperty("Bookmark", it.bookmark)
                addProperty("Protection", it.parameters)
                add(
                    "VariableInfoCollection",
                    context.serialize(it.sections, variableListType)
                )
            }
        } ?: JsonNull.INSTANCE

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReportEkipSimpleVariableGroup? = (json as? JsonObject)?.run {
        // The deserialized list is copied with toMutableList, and a missing collection gives a new
        // empty mutable list. Either way the caller gets a list it can add to without touching the
        // one Gson built.
        ReportEkipSimpleVariableGroup(
            getString("Name").orEmpty(),
            getString("Bookmark").orEmpty(),
            getString("Protection").orEmpty(),
            getJsonElement("VariableInfoCollection")?.let { jsonElement ->
                context.deserialize<MutableList<ReportEkipSimpleVariable>>(jsonElement, variableListType)
                    .toMutableList()
            } ?: mutableListOf<ReportEkipSimpleVariable>()
        )
    }
}
