/*
 * Reads a status object into LocalizedText from its "code", "label" and "color" keys, and writes a
 * status back as its bare code string only, so label and color are not written.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.pelvefen.model.LocalizedText
import app.util.getString
import app.util.getStringMap

object PelveFenStatus2JsonTypeAdapter : AbbJsonTypeAdapter<LocalizedText> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): LocalizedText? {
        return json?.takeIf { it.isJsonObject }?.asJsonObject?.run {
            // Without a "code" string the result is null; with one, such as {"code":"X"}, the
            // label is read with an empty map passed as its default.
            getString("code")?.let {
                LocalizedText(it, getStringMap("label", emptyMap(), true) as Map<String, String>,
                        getString("color"))
            }
        }
    }

    override fun serialize(src: LocalizedText?, type: Type?, context: JsonSerializationContext?): JsonElement {
        // A null source and a null value both give JsonNull.
        return src?.value?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE
    }

}
