/*
 * Converts a ReportEkipSimplePage to and from JSON; the page holds text fields, two flags and two
 * optional nested lists. The group and history lists go through the Gson context under captured
 * list types. Reading uses empty strings for missing Name, Bookmark and Protection and leaves
 * HistoryGroupName and both lists null when absent. It also defaults the flags, so an object
 * without them reads as a params page rather than a history page.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip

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
import report.ekip.ReportEkipHistory
import report.ekip.ReportEkipSimplePage
import report.ekip.ReportEkipSimpleVariableGroup

object ReportEkipSimplePageJsonTypeAdapter : AbbJsonTypeAdapter<ReportEkipSimplePage?> {
    private val groupListType: Type =
        object : TypeToken<List<ReportEkipSimpleVariableGroup>?>() {}.type
    private val historyListType: Type =
        object : TypeToken<List<ReportEkipHistory>?>() {}.type

    override fun serialize(
        src: ReportEkipSimplePage?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        src?.let {
            JsonObject().apply {
                addProperty("Name", it.pageName)
                addProperty("Bookmark", it.bookmark)
                addProperty("Protection", it.protectionTypes)
                // A null list is written as an explicit JsonNull instead of being passed to the
                // context.
                add(
                    "GroupInfoCollection",
                    it.groups?.let { gI -> context.serialize(gI, groupListType) } ?: JsonNull.INSTANCE
                )
                addProperty("HistoryGroupName", it.historyGroupName)
                addProperty("IsHistoryPageInfo", it.isHistoryPageInfo)
                addProperty("IsParamsPageInfo", it.isParamsPageInfo)
                add(
                    "HistoryTable",
                    it.historyTable?.let { gI -> context.serialize(gI, historyListType) } ?: JsonNull.INSTANCE
                )
            }
        } ?: JsonNull.INSTANCE

    /**
     * Unlike the file adapter, absent lists stay null here rather than becoming empty lists.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReportEkipSimplePage? = (json as? JsonObject)?.run {
        // IsHistoryPageInfo defaults to false and IsParamsPageInfo to true when getBoolean yields
        // null. For example, {"Name":"P"} reads as name P, with empty bookmark and protection, no
        // groups or history and the params flag set.
        ReportEkipSimplePage(
            getString("Name").orEmpty(),
            getString("Bookmark").orEmpty(),
            getString("Protection").orEmpty(),
            getJsonElement("GroupInfoCollection")
                ?.let { context.deserialize<MutableList<ReportEkipSimpleVariableGroup>>(it, groupListType) },
            getString("HistoryGroupName"),
            getBoolean("IsHistoryPageInfo") ?: false,
            getBoolean("IsParamsPageInfo") ?: true,
            getJsonElement("HistoryTable")
                ?.let { context.deserialize<MutableList<ReportEkipHistory>>(it, historyListType) }
        )
    }
}
