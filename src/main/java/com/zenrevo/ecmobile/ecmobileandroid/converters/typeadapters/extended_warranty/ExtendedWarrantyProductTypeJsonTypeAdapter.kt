/*
 * Builds a ProductItem from a JSON object describing a product type, with the "type" key filling
 * the name. Five string keys must have text. name may be missing, and availability falls back to
 * false when it cannot be read. A non-object or null element gives null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.getBoolean
import app.util.getString
import app.util.hasText
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.ProductItem

object ExtendedWarrantyProductTypeJsonTypeAdapter : AbbJsonTypeAdapter<ProductItem> {

    override fun serialize(src: ProductItem?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        TODO("Not yet implemented")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ProductItem? =
        json?.run {
            when {
                this.isJsonObject -> {
                    val jObject: JsonObject = this.asJsonObject

                    val id: String? = jObject.getString("id")
                    val name: String? = jObject.getString("type")
                    val description: String? = jObject.getString("description")
                    val identifier: String? = jObject.getString("identifier")
                    // When getBoolean yields null, availability becomes false instead of the item
                    // being rejected.
                    val isActive: Boolean = jObject.getBoolean("available") ?: false
                    val productCategoryId: String? = jObject.getString("productCategoryId")
                    val productCategory: String? = jObject.getString("productCategory")

                    val item: ProductItem? = when {
                        // name is left out of this check and passed on as nullable, so an entry
                        // without "type" still produces an item.
                        hasText(id) && hasText(description) && hasText(identifier) && hasText(productCategoryId) && hasText(productCategory) -> {
                            ProductItem(id!!, name, description!!, identifier!!, isActive, productCategoryId!!, productCategory!!)
                        }
                        else -> null
                    }

                    item
                }
                else -> null
            }
        }
}
