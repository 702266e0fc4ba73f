/*
 * Maps one ReportEkipHistory row to a JSON object whose keys are display labels, including spaces,
 * units and punctuation, and maps it back again. Reading takes "#" as an integer with a fallback
 * of 0. Every other field passes through as a nullable string, so absent values stay null rather
 * than becoming empty. Both directions list the same keys in the same order, and only that shared
 * key list ties each JSON field to its model property.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports.ekip

import app.util.getInt
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import report.ekip.ReportEkipHistory

object ReportEkipHistoryJsonTypeAdapter : AbbJsonTypeAdapter<ReportEkipHistory?> {
    /**
     * A safe cast turns null, JsonNull or any non-object input into a null result.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReportEkipHistory? = (json as? JsonObject)?.run {
        // The constructor takes 38 positional arguments: "#" first, then 37 strings. Because the
        // strings share one type, two keys listed in the wrong order still compile and silently
        // swap values. When getInt yields null, the row number becomes 0, which cannot be told
        // apart from a real row 0.
        ReportEkipHistory(
            getInt("#") ?: 0,
            getString("Date"),
            getString("Time"),
            getString("N. of Trip"),
            getString("Trip Type"),
            getString("RMS L1"),
            getString("RMS L2"),
            getString("RMS L3"),
            getString("RMS Ne"),
            getString("Contact wear"),
            getString("Parameter 1"),
            getString("Parameter 2"),
            getString("Parameter 3"),
            getString("Event type"),
            getString("Historical Code"),
            getString("Time from the last store [min]"),
            getString("Time Stamp"),
            getString("Min current phase"),
            getString("RMS min current [A]"),
            getString("Max current phase"),
            getString("RMS max current [A]"),
            getString("RMS mean lines current [A]"),
            getString("RMS mean Ne current [A]"),
            getString("Min Voltage Phase"),
            getString("Min Voltage Value"),
            getString("Max Voltage Phase"),
            getString("Max Voltage Value"),
            getString("Average Total Active Power [kW]"),
            getString("Max Total Active Power [kW]"),
            getString("Average Total Reactive Power [kVAR]"),
            getString("Max Total Reactive Power [kVAR]"),
            getString("Average Total Apparent Power [kVA]"),
            getString("Max Total Apparent Power [kVA]"),
            getString("Power Controller Actual Power Limit"),
            getString("Power Controller Mean Power"),
            getString("NA Last Average Positive Sequence"),
            getString("NA Last Average Negative Sequence"),
            getString("NA last Unbalance")
        )
    }

    /**
     * A null src is written as JsonNull. Otherwise every field is written, and Gson's addProperty
     * stores a null string as JsonNull, so the key is still present in the output.
     */
    override fun serialize(
        src: ReportEkipHistory?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        src?.let {
            JsonObject().apply {
                // Keys must match deserialize character for character, because JsonObject lookups
                // are case-sensitive. Note the differing case in pairs such as "Min current phase"
                // and "Min Voltage Phase".
                addProperty("#", it.n)
                addProperty("Date", it.date)
                addProperty("Time", it.time)
                addProperty("N. of Trip", it.nOfTrip)
                addProperty("Trip Type", it.tripType)
                addProperty("RMS L1", it.rmsL1)
                addProperty("RMS L2", it.rmsL2)
                addProperty("RMS L3", it.rmsL3)
                addProperty("RMS Ne", it.rmsNe)
                addProperty("Contact wear", it.contactWear)
                addProperty("Parameter 1", it.parameter1)
                addProperty("Parameter 2", it.parameter2)
                addProperty("Parameter 3", it.parameter3)
                addProperty("Event type", it.eventType)
                addProperty("Historical Code", it.historicalCode)
                // The bracketed unit is part of the key, so "Time from the last store [min]" must
                // keep its suffix exactly as written in both directions.
                addProperty("Time from the last store [min]", it.timeLastStore)
                addProperty("Time Stamp", it.timeStamp)
                addProperty("Min current phase", it.minCurrentPhase)
                addProperty("RMS min current [A]", it.rmsMinCurrent)
                addProperty("Max current phase", it.maxCurrentPhase)
                addProperty("RMS max current [A]", it.rmsMaxCurrent)
                addProperty("RMS mean lines current [A]", it.rmsMeanLines)
                addProperty("RMS mean Ne current [A]", it.rmsMeanNe)
                addProperty("Min Voltage Phase", it.minVoltagePhase)
                addProperty("Min Voltage Value", it.minVoltageValue)
                addProperty("Max Voltage Phase", it.maxVoltagePhase)
                addProperty("Max Voltage Value", it.maxVoltageValue)
                addProperty("Average Total Active Power [kW]", it.avActivePower)
                addProperty("Max Total Active Power [kW]", it.maxActivePower)
                addProperty("Average Total Reactive Power [kVAR]", it.avReactivePower)
                addProperty("Max Total Reactive Power [kVAR]", it.maxReactivePower)
                addProperty("Average Total Apparent Power [kVA]", it.avApparentPower)
                addProperty("Max Total Apparent Power [kVA]", it.maxApparentPower)
                addProperty("Power Controller Actual Power Limit", it.actualPowerLimit)
                addProperty("Power Controller Mean Power", it.meanPower)
                // These last three keys mix "Last" and "last", and each must stay exactly as
                // spelled here and in deserialize.
                addProperty("NA Last Average Positive Sequence", it.lastPosSequence)
                addProperty("NA Last Average Negative Sequence", it.lastNegSequence)
                addProperty("NA last Unbalance", it.lastUnbalance)

            }
        } ?: JsonNull.INSTANCE
}
