/*
 * Converts the object that wraps an "assistance_types" array to and from an AssistanceTypes
 * holder. Both directions pass the array through the Gson context with one Array<AssistanceType>
 * token, so each entry is handled by whatever adapter the context has for AssistanceType. The
 * wrapper adds no other keys.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.AssistanceTypes.AssistanceType
import app.util.getJsonElement
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenAssistanceTypesJsonTypeAdapter : AbbJsonTypeAdapter<AssistanceTypes> {

    /**
     * Shared by deserialize and serialize, so both read and write the same array type.
     */
    private val listType = object : TypeToken<Array<AssistanceType>>() {}.type

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): AssistanceTypes? {
        if (json == null) return null
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject
        return jObject.getJsonElement("assistance_types")
            ?.let {
                // If getJsonElement gives null, the whole result is null. If the context returns
                // null for the element, the holder gets an empty array instead, so callers see
                // zero entries rather than null.
                context.deserialize<Array<AssistanceType>>(it, listType) ?: emptyArray()
            }
            ?.let { AssistanceTypes(it) }
    }

    override fun serialize(
        src: AssistanceTypes?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // The items are written under the same key that deserialize reads.
            add("assistance_types", context.serialize(src.items, listType))
        }
    }
}
