/*
 * Converts one variable group between JSON and ReportSmrSimpleVariableGroup. A group has a name,
 * bookmark and protection string, plus its variables under VariableInfoCollection. That list is
 * passed through the Gson context as a list of ReportSmrSimpleVariable, so the adapter registered
 * for that type handles each entry.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr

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
import app.report.ReportSmrSimpleVariable
import app.report.ReportSmrSimpleVariableGroup

object ReportSmrSimpleVariableGroupJsonTypeAdapter : AbbJsonTypeAdapter<ReportSmrSimpleVariableGroup> {
    private val variableListType = object : TypeToken<List<ReportSmrSimpleVariable>>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ReportSmrSimpleVariableGroup? {
        if (json == null || !json.isJsonObject) {
            return null
        }

        val jObject = json.asJsonObject

        // Missing strings become empty, and a missing or null VariableInfoCollection becomes an
        // empty list. This way, even a group read from sparse JSON has an entries list that is
        // never null.
        return ReportSmrSimpleVariableGroup(
            jObject.getString("Name") ?: "",
            jObject.getString("Bookmark") ?: "",
            jObject.getString("Protection") ?: "",
            jObject.getJsonElement("VariableInfoCollection")?.let { context.deserialize<List<ReportSmrSimpleVariable>>(it, variableListType) } ?: emptyList()
        )
    }

    override fun serialize(src: ReportSmrSimpleVariableGroup?, type: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("Name", src.title)
                addProperty("Bookmark", src.identifier)
                addProperty("Protection", src.protection)
                // Written with the same captured list type used for reading, so each variable is
                // serialized as its own element type.
                add("VariableInfoCollection", context.serialize(src.entries, variableListType))
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
