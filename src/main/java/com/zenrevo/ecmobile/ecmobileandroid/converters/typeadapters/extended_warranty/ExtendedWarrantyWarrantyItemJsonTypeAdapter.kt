/*
 * Converts WarrantyExtension to and from JSON with the keys id, code and a nested
 * warrantyExtensionType object. The nested object is passed to the Gson context in both
 * directions, so it is handled by whatever adapter is registered for ExtensionType, such as
 * ExtendedWarrantyWarrantyItemExtensionTypeJsonTypeAdapter. Deserialization returns null unless id
 * and code pass hasText and the nested type comes back non-null, so an invalid nested type
 * discards the whole extension.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.getString
import app.util.asJsonObjectOrNull
import app.util.hasText
import warranty.ExtensionType
import warranty.WarrantyExtension

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import it.abb.foundation.abstracts.AbbJsonTypeAdapter

import java.lang.reflect.Type

object ExtendedWarrantyWarrantyItemJsonTypeAdapter : AbbJsonTypeAdapter<WarrantyExtension> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): WarrantyExtension? {
        var warrantyExtension: WarrantyExtension? = null
        json.asJsonObjectOrNull()?.let { jObj ->
            val id = jObj.getString("id")
            val code = jObj.getString("code")
            // Gson's JsonObject.get returns null for a missing key. That null goes straight to the
            // context, and a null result then fails the check below.
            val warrantyExtensionTypeJsonElement = jObj.get("warrantyExtensionType")
            val warrantyExtensionType = context.deserialize<ExtensionType>(warrantyExtensionTypeJsonElement,
                ExtensionType::class.java)


            // All three parts are required. A valid id and code with a rejected nested type still
            // produce null.
            if (hasText(id) && hasText(code) && warrantyExtensionType != null) {
                warrantyExtension = WarrantyExtension(id!!, code!!, warrantyExtensionType)
            }

        }
        return warrantyExtension
    }

    override fun serialize(src: WarrantyExtension?, type: Type?, context: JsonSerializationContext): JsonElement =
        if (src != null) {
            JsonObject().apply {
                addProperty("id", src.getId())
                // The JSON key "code" is filled from getName(), which is the same key deserialize
                // reads back into the code argument.
                addProperty("code", src.getName())

                // The elvis guarantees a non-null element for add, so the key is always present in
                // the output.
                val warrantyExtensionJsonElement = context.serialize(src.getExtensionType())
                    ?: JsonNull.INSTANCE

                add("warrantyExtensionType", warrantyExtensionJsonElement)
            }
        } else JsonNull.INSTANCE

}
