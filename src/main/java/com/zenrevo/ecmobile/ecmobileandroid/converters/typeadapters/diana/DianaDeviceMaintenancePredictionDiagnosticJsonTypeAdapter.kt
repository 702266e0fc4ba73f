/*
 * Builds a ReliabilityReport from a JSON object by copying two dates, a number and two labels into
 * report fields and decoding two arrays of points. Each array goes through
 * deserializeReliabilityList, which asks the Gson context to decode every element as a
 * DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime, so the adapter registered for
 * that type shapes each point. Input that is not an object gives null, and a key whose getter
 * yields null leaves the report's default for that field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.ReliabilityReport
import app.util.asJsonObjectOrNull
import app.util.getDateLenient
import app.util.getFloat
import app.util.getJsonElement
import app.util.getString
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DianaDeviceMaintenancePredictionDiagnosticJsonTypeAdapter : AbbJsonTypeAdapter<ReliabilityReport> {

    override fun serialize(
        report: ReliabilityReport?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    /**
     * Keeps every element that decodes and drops any that throws, so one bad entry does not lose
     * the rest: an array of three points whose second one throws yields a list of two.
     */
    private fun deserializeReliabilityList(
        context: JsonDeserializationContext,
        node: JsonArray
    ): List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime> {
        val items = ArrayList<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>()

        for (i in 0 until node.size()) {
            try {
                val item: DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime = context.deserialize<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>(
                    node[i],
                    DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime::class.java
                )
                items.add(item)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        return items
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): ReliabilityReport? {
        val jsonObject = json.asJsonObjectOrNull() ?: return null

        val report = ReliabilityReport()
        // JSON names and report fields do not match by name: nextMaintenance goes to
        // forecastStart, lastMaintenance to forecastEnd, averageLoadPercentage to reliability,
        // xLabel to caption and yLabel to remark.
        jsonObject.getDateLenient("nextMaintenance")?.let {
            report.forecastStart = it
        }

        jsonObject.getDateLenient("lastMaintenance")?.let {
            report.forecastEnd = it
        }

        jsonObject.getFloat("averageLoadPercentage")?.let {
            report.reliability = it.toFloat()
        }

        jsonObject.getString("xLabel")?.let {
            report.caption = it
        }

        jsonObject.getString("yLabel")?.let {
            report.remark = it
        }

        jsonObject.getJsonElement("reliabilityOverTime")?.let {
            val history = deserializeReliabilityList(context, it)
            report.history = history
        }

        jsonObject.getJsonElement("forecastedReliabilityOverTime")?.let {
            val history = deserializeReliabilityList(context, it)
            report.forecast = history
        }

        return report
    }
}
