/*
 * Converts between Gson JSON objects and ExtensionType values in both directions, using the same
 * nine keys each way. Deserialization reads every field through the app.util helpers and builds an
 * ExtensionType only when all the required values are present; otherwise it returns null rather
 * than a partly filled object. Serialization writes each property under its matching key, or JSON
 * null for a null source.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.getBoolean
import app.util.getInt
import app.util.getString
import app.util.asJsonObjectOrNull
import app.util.hasText
import warranty.ExtensionType

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import it.abb.foundation.abstracts.AbbJsonTypeAdapter

import java.lang.reflect.Type

object ExtendedWarrantyWarrantyItemExtensionTypeJsonTypeAdapter: AbbJsonTypeAdapter<ExtensionType> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): ExtensionType? {
        // Stays null unless the object branch runs and every check below passes; input that
        // asJsonObjectOrNull does not turn into an object skips the let entirely.
        var extensionType: ExtensionType? = null
        json.asJsonObjectOrNull()?.let { jObj ->
            val id = jObj.getString("id")
            val description = jObj.getString("description")
            // isForEndUser is the only field that cannot reject the record, because a null result
            // from getBoolean falls back to false here.
            val isForEndUser = jObj.getBoolean("isForEndUser", false, true)?:false
            val country = jObj.getString("country")
            val type = jObj.getString("type")
            // The four integer reads stay nullable, and a null in any of them rejects the whole
            // record at the check below.
            val defaultYears = jObj.getInt("defaultYears", 0, true)
            val plusYears = jObj.getInt("plusYears", 0, true)
            val endUserPlus = jObj.getInt("endUserPlus", 0, true)
            val totalYears = jObj.getInt("totalYears", 0, true)


            // One failing hasText or one null integer drops the record. For example, an object
            // with every field except country yields null, not an ExtensionType. The !! calls
            // below depend on these checks having passed.
            if (hasText(id) && hasText(description) && hasText(country) && hasText(type) && defaultYears != null && plusYears != null && endUserPlus != null && totalYears != null ) {
                extensionType = ExtensionType(
                    id!!, description!!, isForEndUser, country!!, type!!, defaultYears, plusYears, endUserPlus, totalYears
                )
            }
        }
        return extensionType
    }

    /**
     * A null source becomes JsonNull instead of an empty object, so callers can tell the two
     * apart.
     */
    override fun serialize(src: ExtensionType?, type: Type?, context: JsonSerializationContext): JsonElement =
        if (src != null) {
            JsonObject().apply {
                addProperty("id", src.id)
                addProperty("description", src.description)
                addProperty("isForEndUser", src.isForEndUser)
                addProperty("country", src.country)
                addProperty("type", src.type)
                addProperty("defaultYears", src.defaultYears)
                addProperty("plusYears", src.plusYears)
                addProperty("endUserPlus", src.endUserPlus)
                addProperty("totalYears", src.totalYears)
            }
        } else JsonNull.INSTANCE

}
