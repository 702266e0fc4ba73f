/*
 * Converts the object that wraps a "countries" array to and from a Countries holder. Parsing and
 * writing both go through the Gson context with an Array<Country> token, so each country is
 * converted by the adapter registered for Country, not by code in this object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.Countries
import app.pelvefen.model.Countries.Country
import app.util.getJsonElement
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenCountriesJsonTypeAdapter : AbbJsonTypeAdapter<Countries> {

    /**
     * One token used in both directions, so the element type stays the same when reading and when
     * writing.
     */
    private val listType = object : TypeToken<Array<Country>>() {}.type

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): Countries? {
        if (json == null) return null
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject
        return jObject.getJsonElement("countries")
            ?.let {
                // A missing element leaves deserialize returning null. An element the context
                // turns into null is replaced by an empty array, which still yields a Countries
                // instance.
                context.deserialize<Array<Country>>(it, listType) ?: emptyArray()
            }
            ?.let { Countries(it) }
    }

    override fun serialize(
        src: Countries?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // The result has only the "countries" key, mirroring what deserialize expects.
            add("countries", context.serialize(src.items, listType))
        }
    }
}
