/*
 * Converts one assistance type between a JSON object and the AssistanceType model for Gson.
 * deserialize reads code, label, description and url from the object's own keys, and serialize
 * builds a flat JsonObject from the model's properties, with the label map handed to the context.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.AssistanceTypes.AssistanceType
import app.util.getString
import app.util.getStringMap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenAssistanceTypeJsonTypeAdapter : AbbJsonTypeAdapter<AssistanceType> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): AssistanceType? {
        if (json == null) return null
        // Anything other than an object, such as a bare string or an array, gives null instead of
        // throwing.
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject

        val code = jObject.getString("code")
        // label is cast to a non-null map, so a null from getStringMap would throw here.
        // description on the next line is cast to a nullable map, so it may stay null.
        val label = jObject.getStringMap("label", emptyMap(), true) as Map<String, String>
        val description = jObject.getStringMap("description", emptyMap(), true) as Map<String, String>?
        val url = jObject.getString("url")

        return AssistanceType(code, label, description, url)
    }

    override fun serialize(
        src: AssistanceType?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // The model's name is stored under the "code" key.
            addProperty("code", src.name)
            add("label", context.serialize(src.label))
            add("description", context.serialize(src.labels))
            addProperty("url", src.code)
        }
    }
}
