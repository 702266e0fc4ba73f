/*
 * Maps a ParcelableItem to and from a JSON object with the keys id, name, category and oldId,
 * where the item's count travels under "oldId". Deserialization accepts only a JSON object whose
 * three strings have text and whose oldId is present. Any other input gives null, including an
 * array, a primitive or a null element.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.getInt
import app.util.getString
import app.util.hasText
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.ParcelableItem

object ExtendedWarrantyProductCategoryJsonTypeAdapter : AbbJsonTypeAdapter<ParcelableItem> {

    override fun serialize(src: ParcelableItem?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            addProperty("category", category)
            // count goes out under "oldId", and deserialize passes that key back as the fourth
            // constructor argument, so the value survives a round trip.
            addProperty("oldId", count)
        }
    } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ParcelableItem? =
        json?.run {
            when {
                this.isJsonObject -> {
                    val jObject: JsonObject = this.asJsonObject

                    val id: String? = jObject.getString("id")
                    val name: String? = jObject.getString("name")
                    val category: String? = jObject.getString("category")
                    val oldId: Int? = jObject.getInt("oldId")

                    val item: ParcelableItem? = when {
                        // oldId only needs to be non-null, so 0 or a negative number is accepted,
                        // while the three strings must pass hasText.
                        hasText(id) && hasText(name) && hasText(category) && oldId != null -> ParcelableItem(id!!, name!!, category!!, oldId)
                        else -> null
                    }

                    item
                }
                else -> null
            }
        }
}
