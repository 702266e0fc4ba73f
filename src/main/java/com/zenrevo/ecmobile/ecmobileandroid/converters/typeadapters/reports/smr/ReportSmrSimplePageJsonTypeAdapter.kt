/*
 * Reads and writes one report page. A page has a name, bookmark and protection text, an optional
 * list of variable groups, an optional history table, and two flags marking it as a history page
 * or a parameter page. Both nested lists pass through the Gson context with the captured list
 * types below. The adapters registered for the group and history types build their elements.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.smr

import app.util.getBoolean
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
import app.report.ReportSmrHistory
import app.report.ReportSmrSimplePage
import app.report.ReportSmrSimpleVariableGroup

object ReportSmrSimplePageJsonTypeAdapter : AbbJsonTypeAdapter<ReportSmrSimplePage> {
    private val variableGroupListType = object : TypeToken<List<ReportSmrSimpleVariableGroup>>() {}.type
    private val historyListType = object : TypeToken<List<ReportSmrHistory>>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ReportSmrSimplePage? {

        if (json == null || !json.isJsonObject) {
            return null
        }

        val jObject = json.asJsonObject
        // Unlike the three leading strings, the group list, HistoryGroupName and history table
        // stay null when absent. If both flags are missing, the page reads as a parameter page and
        // not a history page, because IsHistoryPageInfo defaults to false and IsParamsPageInfo to
        // true.
        return ReportSmrSimplePage(
            jObject.getString("Name") ?: "",
            jObject.getString("Bookmark") ?: "",
            jObject.getString("Protection") ?: "",
            jObject.getJsonElement("GroupInfoCollection")?.let { context.deserialize<List<ReportSmrSimpleVariableGroup>>(it, variableGroupListType) },
            jObject.getString("HistoryGroupName"),
            jObject.getBoolean("IsHistoryPageInfo") ?: false,
            jObject.getBoolean("IsParamsPageInfo") ?: true,
            jObject.getJsonElement("HistoryTable")?.let { context.deserialize<List<ReportSmrHistory>>(it, historyListType) }
        )
    }

    override fun serialize(src: ReportSmrSimplePage?, type: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("Name", src.title)
                addProperty("Bookmark", src.identifier)
                addProperty("Protection", src.protection)
                // A null list is written as an explicit JSON null rather than skipped, and
                // HistoryTable below does the same.
                add("GroupInfoCollection", src.groups?.let { context.serialize(it, variableGroupListType) } ?: JsonNull.INSTANCE)
                addProperty("HistoryGroupName", src.lastOne)
                addProperty("IsHistoryPageInfo", src.isHistory)
                addProperty("IsParamsPageInfo", src.hasCardLayout)
                add("HistoryTable", src.historyEntryGroups?.let { context.serialize(it, historyListType) } ?: JsonNull.INSTANCE)
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
