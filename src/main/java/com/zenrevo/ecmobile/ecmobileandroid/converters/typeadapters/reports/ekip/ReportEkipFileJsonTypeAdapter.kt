/*
 * Converts a ReportEkipFile to and from a flat JSON object holding four text fields and a
 * PageInfoCollection array. Each page is handed to the Gson context, so the page type's own
 * conversion applies. Reading fills missing text with empty strings and a missing collection with
 * an empty list.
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
import report.ekip.ReportEkipFile
import report.ekip.ReportEkipSimplePage

object ReportEkipFileJsonTypeAdapter : AbbJsonTypeAdapter<ReportEkipFile?> {
    /**
     * The TypeToken keeps the element type that erasure would drop, so the context knows that each
     * array entry is a ReportEkipSimplePage.
     */
    private val pageInfoListType =
        object : TypeToken<List<ReportEkipSimplePage?>?>() {}.type

    override fun serialize(
        src: ReportEkipFile?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        src?.let {
            JsonObject().apply {
                addProperty("Name", it.name)
                addProperty("Bookmark", it.bookmark)
                // The generic report adapter reads this key to choose ReportEkipFile, so a file
                // reached through that path needs it present and non-empty.
                addProperty("DeviceDescriptor", it.deviceDescriptor)
                addProperty("GeneratedBy", it.generatedBy)
                add(
                    "PageInfoCollection",
                    context.serialize(it.children, pageInfoListType)
                )
            }
        } ?: JsonNull.INSTANCE

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReportEkipFile? = (json as? JsonObject)?.run {
        // Arguments are positional in the order Name, Bookmark, DeviceDescriptor, GeneratedBy,
        // pages. The four strings share one type, so reordering them compiles but swaps values.
        ReportEkipFile(
            getString("Name").orEmpty(),
            getString("Bookmark").orEmpty(),
            getString("DeviceDescriptor").orEmpty(),
            getString("GeneratedBy").orEmpty(),
            getJsonElement("PageInfoCollection")
                ?.let { context.deserialize<MutableList<ReportEkipSimplePage>>(it, pageInfoListType) }
                ?: emptyList<ReportEkipSimplePage>()
        )
    }
}
