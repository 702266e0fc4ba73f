/*
 * Converts the object that wraps a "devices" array to and from a Devices holder. Both directions
 * hand the array to the Gson context with an Array<Device> token, so each device goes through
 * whatever adapter the context has for Device.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.Devices
import app.pelvefen.model.Devices.Device
import app.util.getJsonElement
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenDevicesJsonTypeAdapter : AbbJsonTypeAdapter<Devices> {

    /**
     * Same token for reading and writing, so both sides agree on the array's element type.
     */
    private val listType = object : TypeToken<Array<Device>>() {}.type

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): Devices? {
        if (json == null) return null
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject
        return jObject.getJsonElement("devices")
            ?.let {
                // If getJsonElement yields null, the result is null. If the element deserializes
                // to null, the Devices holder gets an empty array instead.
                context.deserialize<Array<Device>>(it, listType) ?: emptyArray()
            }
            ?.let { Devices(it) }
    }

    override fun serialize(
        src: Devices?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // Output carries only the "devices" key, the one deserialize reads.
            add("devices", context.serialize(src.items, listType))
        }
    }
}
