/*
 * Builds a PredictionPreset from a JSON object. Identity and text fields are copied as strings,
 * the "id" string is parsed as a UUID, and each environmental factor string is wrapped in its own
 * level object. Input that is not an object yields null. Every key whose getString yields null
 * leaves the preset's default for that field, except "type", which falls back to "Preset".
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.CorrosionLevel
import app.diana.report.DustLevel
import app.diana.report.HumidityLevel
import app.diana.report.PredictionPreset
import app.diana.report.SaltLevel
import app.diana.report.TemperatureLevel
import app.diana.report.VibrationLevel
import app.diana.report.VoltageLevel
import app.util.asJsonObjectOrNull
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.util.UUID

object DianaPredictPresetScenarioJsonTypeAdapter : AbbJsonTypeAdapter<PredictionPreset> {

    override fun serialize(
        item: PredictionPreset?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): PredictionPreset? {

        val jsonObject = json.asJsonObjectOrNull() ?: return null

        val preset = PredictionPreset()

        jsonObject.getString("id")?.let {
            // UUID.fromString throws IllegalArgumentException for text that is not in UUID form,
            // and nothing here catches it, so one malformed id fails the whole deserialize call.
            preset.uniqueId = UUID.fromString(it)
        }

        // The !! relies on getString returning the supplied fallback when the key is absent, so
        // type is "Preset" for input that lacks one.
        preset.type = jsonObject.getString("type", "Preset")!!

        jsonObject.getString("name")?.let {
            preset.name = it
        }

        jsonObject.getString("presetName")?.let {
            preset.presetName = it
        }

        jsonObject.getString("presetId")?.let {
            preset.presetId = it
        }

        jsonObject.getString("description")?.let {
            preset.description = it
        }

        jsonObject.getString("vibration")?.let {
            // Each level object is new and receives the raw string unchanged as its value, and no
            // check against allowed levels happens here.
            preset.vibration = VibrationLevel().apply { value = it }
        }

        jsonObject.getString("sO2Corrosion")?.let {
            preset.sO2Corrosion = CorrosionLevel().apply { value = it }
        }

        jsonObject.getString("salt")?.let {
            preset.salt = SaltLevel().apply { value = it }
        }

        jsonObject.getString("humidity")?.let {
            preset.humidity = HumidityLevel().apply { value = it }
        }

        jsonObject.getString("dust")?.let {
            preset.dust = DustLevel().apply { value = it }
        }

        jsonObject.getString("averageYearlyTemperature")?.let {
            preset.averageYearlyTemperature = TemperatureLevel().apply { value = it }
        }

        jsonObject.getString("voltage")?.let {
            preset.voltage = VoltageLevel().apply { value = it }
        }

        return preset
    }
}
