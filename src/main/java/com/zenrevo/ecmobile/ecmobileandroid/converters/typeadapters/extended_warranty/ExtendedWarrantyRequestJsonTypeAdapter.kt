/*
 * Serializes a WarrantyDraft into a warranty extension request body. Each entry triple becomes one
 * object in productExtensions, and the draft's generic getters feed the end-user fields.
 * getErrorMessage acts as a switch. When it is empty, the body gets an endUser block and an
 * extenderId from getButtonText. Otherwise endUser is null and extenderId comes from
 * getErrorMessage.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.WarrantyDraft

object ExtendedWarrantyRequestJsonTypeAdapter : AbbJsonTypeAdapter<WarrantyDraft> {

    override fun serialize(src: WarrantyDraft?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        src?.run {
            JsonObject().apply {
                // applicationType carries whatever getTitleResId returns for this draft.
                addProperty("applicationType", getTitleResId())

                // The array is added even when entries is null or empty, so "productExtensions" is
                // always present, possibly as [].
                val productExtensionsArray: JsonArray = JsonArray()
                entries?.forEach {
                    val productExtension = JsonObject()

                    // The triple's order matters: first is the commercial code id, second the
                    // serial number and third the item count.
                    productExtension.addProperty("commercialCodeId", it.first)
                    productExtension.addProperty("serialNumber", it.second)
                    productExtension.addProperty("numberOfItems", it.third)
                    productExtensionsArray.add(productExtension)
                }
                add("productExtensions", productExtensionsArray)


                // End user data is only sent when no extender id is set
                if (getErrorMessage().isNullOrEmpty()) {
                    // Getter names do not match the keys they feed, for example getTitle fills
                    // address and getHint fills email. Whoever fills the draft must use the same
                    // slots.
                    val endUser: JsonObject = JsonObject().apply {
                        addProperty("address", getTitle())
                        addProperty("company", getSubtitle())
                        addProperty("country", getDescription())
                        addProperty("state", getFooter())
                        addProperty("city", getNote())
                        addProperty("postalCode", getLabel())
                        addProperty("email", getHint())
                        addProperty("extenderId", getButtonText())
                        // A null getEnabled counts as false, so isForEndUser is always written as
                        // a boolean.
                        addProperty("isForEndUser", getEnabled() == true)
                    }
                    add("endUser", endUser)
                    // The same getButtonText value is written twice, once inside endUser and once
                    // at the top level.
                    addProperty("extenderId", getButtonText())
                } else {
                    // JSON null keeps the "endUser" key present instead of omitting it.
                    add("endUser", JsonNull.INSTANCE)
                    addProperty("extenderId", getErrorMessage())
                }
            }
        } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): WarrantyDraft? =
        null
}
