/*
 * Builds a DianaDeviceMaintenancePrediction from a JSON object holding a "title" string and a
 * nested "deviceDiagnostics" object. Input that is not an object yields null, and absent keys keep
 * the prediction's defaults.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.ReliabilityReport
import app.util.asJsonObjectOrNull
import app.util.getJsonObject
import app.util.getString
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DianaDeviceMaintenancePredictionJsonTypeAdapter : AbbJsonTypeAdapter<DianaDeviceMaintenancePrediction> {

    override fun serialize(
        prediction: DianaDeviceMaintenancePrediction?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): DianaDeviceMaintenancePrediction? {
        val jsonObject = json.asJsonObjectOrNull() ?: return null

        val prediction = DianaDeviceMaintenancePrediction()
        jsonObject.getString("title")?.let {
            prediction.title = it
        }

        jsonObject.getJsonObject("deviceDiagnostics")?.let {
            // The nested object goes to the Gson context as a ReliabilityReport, so the adapter
            // registered for that type does the parsing, and this adapter reads none of its fields
            // itself.
            prediction.deviceDiagnostics = context.deserialize(it, ReliabilityReport::class.java)
        }

        return prediction
    }
}
