package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.pelvefen.model.PelveFenScheduleData
import app.pelvefen.model.PelveFenScheduleDataContainer
import app.util.getJsonElement

object PelveFenScheduleDataContainerJsonTypeAdapter : AbbJsonTypeAdapter<PelveFenScheduleDataContainer> {

    /**
     * The TypeToken keeps the List element type, which a plain List class would erase, so the
     * context reads each entry as PelveFenScheduleData.
     */
    private val requestsListType: Type = object : TypeToken<List<PelveFenScheduleData>>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): PelveFenScheduleDataContainer? {
        // Accepts either an object holding a "requests" array or a bare array of requests
        return when {
            // An object without a "requests" key gives null, not an empty container.
            json?.isJsonObject == true -> json.asJsonObject?.getJsonElement("requests")?.let {
                PelveFenScheduleDataContainer(
                        context.deserialize<List<PelveFenScheduleData>>(it, requestsListType))
            }
            json?.isJsonArray == true -> context.deserialize<List<PelveFenScheduleData>>(json.asJsonArray, requestsListType)
                    .let { PelveFenScheduleDataContainer(it) }
            else -> null
        }
    }

    /**
     * Always writes the object form, so the result is read back by the object branch of
     * deserialize.
     */
    override fun serialize(src: PelveFenScheduleDataContainer?, type: Type?, context: JsonSerializationContext): JsonElement {
        return src?.run {
            JsonObject().apply {
                add("requests", context.serialize(requests, requestsListType))
            }
        } ?: JsonNull.INSTANCE
    }

}
