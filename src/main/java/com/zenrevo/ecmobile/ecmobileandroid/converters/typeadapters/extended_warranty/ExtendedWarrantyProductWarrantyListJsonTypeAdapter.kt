/*
 * Converts ProductInfo, a product with its list of WarrantyExtension commercial codes, to and from
 * JSON. Serialization writes the scalar fields directly and hands the list to the Gson context.
 * Deserialization reads the same keys and asks the context to decode the list with
 * commercialCodesType. It returns an item only when every required string has content and the list
 * decoded to non-null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.asJsonObjectOrNull
import app.util.getBoolean
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.ProductInfo
import warranty.WarrantyExtension

object ExtendedWarrantyProductWarrantyListJsonTypeAdapter : AbbJsonTypeAdapter<ProductInfo> {

    /**
     * The anonymous TypeToken subclass is created once so the list's element type survives
     * erasure. The context needs it to decode WarrantyExtension elements rather than untyped
     * values.
     */
    private val commercialCodesType = object : TypeToken<List<WarrantyExtension?>>() {}.getType()

    override fun serialize(src: ProductInfo?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            addProperty("id", id)
            addProperty("type", name)
            addProperty("description", description)
            addProperty("identifier", identifier)
            addProperty("available", isActive)
            addProperty("productCategory", productCategory)
            addProperty("productCategoryId", productCategoryId)

            // The context uses whatever is registered for WarrantyExtension on each element. The
            // fallback keeps the "commercialCodes" key present as JSON null if the context returns
            // null.
            val commercialCodesSerialized: JsonElement? = context.serialize(commercialCodes)
            add("commercialCodes", commercialCodesSerialized ?: JsonNull.INSTANCE )
        }
    } ?: JsonNull.INSTANCE


    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ProductInfo? =
        json.asJsonObjectOrNull()?.run {
            val item: ProductInfo? = this.run {
                val id: String? = getString("id")
                val type: String? = getString("type")
                val description: String? = getString("description")
                val identifier: String? = getString("identifier")
                // Whatever getBoolean does with its two extra arguments, a null result turns into
                // false, so availability never blocks the item.
                val available: Boolean = getBoolean("available", false, true) ?: false
                val productCategory: String? = getString("productCategory")
                val productCategoryId: String? = getString("productCategoryId")

                // A missing or null "commercialCodes" element is handed to the context as is, and
                // the result is checked for null below rather than assumed.
                val commercialCodes: List<WarrantyExtension>? = context.deserialize<List<WarrantyExtension>>(
                        get("commercialCodes"),
                        commercialCodesType
                )

                when {
                    // An empty list still counts as valid. Only a null list or an empty or null
                    // required string rejects the product, and type stays optional.
                    id.isNullOrEmpty().not() && description.isNullOrEmpty().not() && identifier.isNullOrEmpty().not() && productCategory.isNullOrEmpty().not()
                            && productCategoryId.isNullOrEmpty().not() && commercialCodes != null -> {
                        ProductInfo(id!!, type, description!!, identifier!!, available, productCategory!!, productCategoryId!!, commercialCodes)
                    }
                    else -> null
                }
            }
            item
        }
}
