/*
 * Reads a Score from a JSON object, taking only its "deviceHealthStatus" number as the score, and
 * returns null for input that is not an object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.Score
import app.util.asJsonObjectOrNull
import app.util.getFloat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DianaDeviceCircuitBreakerSummaryJsonTypeAdapter : AbbJsonTypeAdapter<Score> {

    override fun serialize(
        score: Score?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): Score? {
        val jsonObject = json.asJsonObjectOrNull() ?: return null

        // A new Score is created on every call, so returned objects share no state between calls.
        val score = Score()
        // When getFloat yields null, the Score is returned with its constructed default score.
        jsonObject.getFloat("deviceHealthStatus")?.let {
            score.score = it.toFloat()
        }

        return score
    }
}
