/*
 * Converts PisImageData to and from a JSON object that holds an "id" string and an "imageUrl"
 * string array, so Gson can use it as a serializer and deserializer through AbbJsonTypeAdapter.
 * Serialization writes both fields as they are. Deserialization drops any record whose id or URL
 * list is null or empty, and returns null for it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pis

import app.pis.data.PisImageData
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object PisImageDataJsonTypeAdapter : AbbJsonTypeAdapter<PisImageData> {

    /**
     * This captured generic type is used on both paths, so Gson treats the URL list as a list of
     * String instead of guessing the element type.
     */
    private val imageUrlListType = object : TypeToken<List<String>?>() {}.type

    override fun serialize(src: PisImageData?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("id", src.id)
                add("imageUrl", context.serialize(src.imageUrl, imageUrlListType))
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): PisImageData? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val id = obj.getString("id")
        val imageUrls = context.deserialize(obj.get("imageUrl"), imageUrlListType) as List<String>?
        if (id.isNullOrEmpty() || imageUrls.isNullOrEmpty()) return null

        return PisImageData(id, imageUrls)

    }
}
