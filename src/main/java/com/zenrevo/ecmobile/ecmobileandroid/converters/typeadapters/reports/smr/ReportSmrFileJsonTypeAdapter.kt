/*
 * Converts a report between a JSON object and ReportOther, mapping the Name, Bookmark,
 * DeviceDescriptor and GeneratedBy strings to title, identifier, parents and version, and the
 * PageInfoCollection array to pages. The page list goes through the Gson context, which hands each
 * element to the adapter registered for ReportSmrSimplePage.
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
import app.report.ReportOther
import app.report.ReportSmrSimplePage

object ReportSmrFileJsonTypeAdapter : AbbJsonTypeAdapter<ReportOther> {
    /**
     * The anonymous TypeToken subclass keeps the List element type despite erasure, so the context
     * knows to build ReportSmrSimplePage items.
     */
    private val pageInfoListType = object: TypeToken<List<ReportSmrSimplePage>>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ReportOther? {
        // Anything other than a JSON object, such as a primitive or an array, reads as a null
        // report instead of failing.
        if (json == null || !json.isJsonObject) {
            return null
        }

        val jObject = json.asJsonObject
        // Every field has a fallback (empty strings, an empty page list), so none of these fields
        // ends up null.
        return ReportOther(
            jObject.getString("Name") ?: "",
            jObject.getString("Bookmark") ?: "",
            jObject.getString("DeviceDescriptor") ?: "",
            jObject.getString("GeneratedBy") ?: "",
            jObject.getJsonElement("PageInfoCollection")?.let { context.deserialize<List<ReportSmrSimplePage>>(it, pageInfoListType) } ?: emptyList()
        )
    }

    override fun serialize(src: ReportOther?, type: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("Name", src.title)
                addProperty("Bookmark", src.identifier)
                addProperty("DeviceDescriptor", src.parents)
                addProperty("GeneratedBy", src.version)
                add("PageInfoCollection", context.serialize(src.pages, pageInfoListType))
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
