/*
 * Reads PisInformations from a JSON object with three string fields, and works in one direction
 * only, since serialize returns JSON null for any input.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pis

import app.pis.data.PisInformations
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PisInformationsJsonTypeAdapter : AbbJsonTypeAdapter<PisInformations> {

    override fun serialize(src: PisInformations?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): PisInformations? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val productMainType = obj.getString("productMainType")
        val catalogDescription = obj.getString("catalogDescription")
        val productImage = obj.getString("productImage")
        // A single empty or null string rejects the whole record instead of giving a partial
        // object; for example, {"productMainType":"X","catalogDescription":"Y","productImage":""}
        // comes back as null.
        if (productMainType.isNullOrEmpty() || catalogDescription.isNullOrEmpty() || productImage.isNullOrEmpty()) return null

        return PisInformations(productMainType, catalogDescription, productImage)

    }
}
