/*
 * Converts the object that wraps a "product_types" array to and from a ProductTypes holder. The
 * array is read and written through the Gson context with an Array<ProductType> token, so each
 * entry is converted by whatever adapter the context holds for ProductType.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.ProductTypes
import app.pelvefen.model.ProductTypes.ProductType
import app.util.getJsonElement
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PelveFenProductTypesJsonTypeAdapter : AbbJsonTypeAdapter<ProductTypes> {

    /**
     * Reused by both methods, so reading and writing share one element type.
     */
    private val listType = object : TypeToken<Array<ProductType>>() {}.type

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): ProductTypes? {
        if (json == null) return null
        if (!json.isJsonObject) return null

        val jObject = json.asJsonObject
        return jObject.getJsonElement("product_types")
            ?.let {
                // A null from getJsonElement makes the whole result null. A null from the context
                // becomes an empty array, so {"product_types": …} with nothing parsable still
                // gives a ProductTypes holder.
                context.deserialize<Array<ProductType>>(it, listType) ?: emptyArray()
            }
            ?.let { ProductTypes(it) }
    }

    override fun serialize(
        src: ProductTypes?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            // Only "product_types" is written, the key that deserialize reads back.
            add("product_types", context.serialize(src.items, listType))
        }
    }
}
