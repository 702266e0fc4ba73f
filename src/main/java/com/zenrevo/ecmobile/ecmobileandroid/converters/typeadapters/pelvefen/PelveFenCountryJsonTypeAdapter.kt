/*
 * Converts a single country between a JSON object with "code" and "label" keys and the Country
 * model. deserialize reads the code string and a label map, and serialize writes the same two keys
 * back.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.Countries.Country
import app.util.getString
import app.util.getStringMap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenCountryJsonTypeAdapter : AbbJsonTypeAdapter<Country> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): Country? {
        if (json == null) return null
        // Input that is null or not an object gives null instead of an exception.
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject

        val code = jObject.getString("code")
        // Empty map is passed as getStringMap's default. The cast is to a non-null map, so a null
        // from the helper would throw here.
        val label = jObject.getStringMap("label", emptyMap(), true) as Map<String, String>

        return Country(code, label)
    }

    override fun serialize(
        src: Country?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // Only code and label are written, matching the two keys deserialize reads.
            addProperty("code", src.name)
            add("label", context.serialize(src.label))
        }
    }
}
