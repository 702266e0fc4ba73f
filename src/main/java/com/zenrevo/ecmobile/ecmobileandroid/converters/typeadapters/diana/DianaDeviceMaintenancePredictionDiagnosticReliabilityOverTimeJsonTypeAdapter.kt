/*
 * Decodes one point of a reliability curve from a JSON object, reading the "time" date, the
 * "totalReliability" number and the "label" string. Input that is not an object gives null. Each
 * key whose getter yields null leaves the new object's default, so a point with only a time is
 * still returned rather than skipped.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.util.asJsonObjectOrNull
import app.util.getDateLenient
import app.util.getFloat
import app.util.getString
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTimeJsonTypeAdapter : AbbJsonTypeAdapter<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime> {

    override fun serialize(
        reliabilityOverTime: DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime? {
        val jsonObject = json.asJsonObjectOrNull() ?: return null

        // A new object is built for each element, so the list helper in the diagnostic adapter
        // receives independent points.
        val reliabilityOverTime = DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime()

        jsonObject.getDateLenient("time")?.let {
            reliabilityOverTime.time = it
        }

        jsonObject.getFloat("totalReliability")?.let {
            reliabilityOverTime.totalReliability = it.toFloat()
        }

        jsonObject.getString("label")?.let {
            reliabilityOverTime.label = it
        }

        return reliabilityOverTime
    }
}
