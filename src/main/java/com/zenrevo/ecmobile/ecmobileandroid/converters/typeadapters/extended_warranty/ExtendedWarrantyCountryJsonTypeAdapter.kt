/*
 * Converts between an ObservableItem and a two-key JSON object, writing code as "value" and name
 * as "displayName" and reading them back the same way. Deserialization yields an item only when
 * both keys carry text, so a partial entry becomes null rather than a half-filled item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.asJsonObjectOrNull
import app.util.getString
import app.util.hasText
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.ObservableItem

object ExtendedWarrantyCountryJsonTypeAdapter : AbbJsonTypeAdapter<ObservableItem> {

    /**
     * A null source becomes JsonNull rather than an empty object.
     */
    override fun serialize(src: ObservableItem?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            addProperty("value", code)
            addProperty("displayName", name)
        }
    } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ObservableItem? =
        json.asJsonObjectOrNull()?.run {
            val id: String? = getString("value")
            val description: String? = getString("displayName")

            // Both strings must pass hasText, and the !! assertions below are only valid if
            // hasText rejects null.
            val list: ObservableItem? = when {
                hasText(id) && hasText(description) -> ObservableItem(id!!, description!!)
                else -> null
            }

            list
        }
}
