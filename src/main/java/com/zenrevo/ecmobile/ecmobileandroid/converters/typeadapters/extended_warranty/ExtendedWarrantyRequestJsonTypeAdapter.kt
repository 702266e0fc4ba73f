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
                // titleResId is sent as the "applicationType" value.
                addProperty("applicationType", titleResId)

                val productExtensionsArray: JsonArray = JsonArray()
                // A null entries list still sends an empty productExtensions array. Each entry's
                // first, second and third become commercialCodeId, serialNumber and numberOfItems,
                // in that order.
                entries?.forEach {
                    val productExtension = JsonObject()

                    productExtension.addProperty("commercialCodeId", it.first)
                    productExtension.addProperty("serialNumber", it.second)
                    productExtension.addProperty("numberOfItems", it.third)
                    productExtensionsArray.add(productExtension)
                }
                add("productExtensions", productExtensionsArray)


                // End user data is only sent when no extender id is set
                if (errorMessage.isNullOrEmpty()) {
                    val endUser: JsonObject = JsonObject().apply {
                        addProperty("address", title)
                        addProperty("company", subtitle)
                        addProperty("country", description)
                        addProperty("state", footer)
                        addProperty("city", note)
                        addProperty("postalCode", label)
                        addProperty("email", hint)
                        addProperty("extenderId", buttonText)
                        // A null enabled is sent as false.
                        addProperty("isForEndUser", enabled == true)
                    }
                    add("endUser", endUser)
                    // Here the top-level extenderId repeats buttonText, the same value nested
                    // inside endUser.
                    addProperty("extenderId", buttonText)
                } else {
                    // With errorMessage set, endUser is an explicit JSON null, and errorMessage
                    // becomes the top-level extenderId.
                    add("endUser", JsonNull.INSTANCE)
                    addProperty("extenderId", errorMessage)
                }
            }
        } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): WarrantyDraft? =
        null
}
