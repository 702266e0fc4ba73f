/*
 * Converts a single time slot between a JSON object with "code" and "label" keys and
 * LabelSet.LabelledValue, writing back the same two keys it reads.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.pelvefen.model.LabelSet
import app.util.getString
import app.util.getStringMap

object PelveFenTimeSlotJsonTypeAdapter : AbbJsonTypeAdapter<LabelSet.LabelledValue> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): LabelSet.LabelledValue? {
        return if (json?.isJsonObject == true) {
            json.asJsonObject?.run {
                // Unlike the status reader, a missing "code" still yields a value: {"label":{}}
                // gives a LabelledValue whose value is null.
                LabelSet.LabelledValue(
                        value = getString("code"),
                        label = getStringMap("label", emptyMap(), true) as Map<String, String>)
            }
        } else {
            null
        }
    }

    override fun serialize(src: LabelSet.LabelledValue?, type: Type?, context: JsonSerializationContext): JsonElement {
        return src?.run {
            JsonObject().apply {
                addProperty("code", value)
                // The label map goes through the context, so a null map is written as JSON null
                // rather than left out.
                add("label", context.serialize(label))
            }
        } ?: JsonNull.INSTANCE
    }

}
