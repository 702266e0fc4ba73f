/*
 * Converts the list of available time slots, held under a "time_slots" key, to and from LabelSet.
 * The Gson context reads and writes each entry as LabelSet.LabelledValue, so whatever adapter is
 * registered for that type handles the items.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.pelvefen.model.LabelSet
import app.util.getJsonElement

object PelveFenTimeSlotsJsonTypeAdapter : AbbJsonTypeAdapter<LabelSet> {

    /**
     * The TypeToken keeps the array element type for the context calls in both directions.
     */
    private val timeSlotsArrayType: Type = object : TypeToken<Array<LabelSet.LabelledValue>>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): LabelSet? {
        return json?.takeIf { it.isJsonObject }?.asJsonObject?.getJsonElement("time_slots")?.let {
            // If the context gives null for the element, the set gets an empty array instead; when
            // getJsonElement finds nothing, no LabelSet is returned at all.
            LabelSet(context.deserialize<Array<LabelSet.LabelledValue>>(it, timeSlotsArrayType)
                    ?: emptyArray())
        }
    }

    override fun serialize(src: LabelSet?, type: Type?, context: JsonSerializationContext): JsonElement {
        return src?.run {
            JsonObject().apply {
                add("time_slots", context.serialize(items, timeSlotsArrayType))
            }
        } ?: JsonNull.INSTANCE
    }

}
