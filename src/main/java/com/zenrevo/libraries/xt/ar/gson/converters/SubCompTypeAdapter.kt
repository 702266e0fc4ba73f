/*
 * Converts SubComp objects to and from JSON for Gson. Deserialize reads the name and description
 * as given, percent-decodes the image, pdf, video and gallery strings, and flattens the codes
 * array into key/value pairs. Serialize does the reverse: it encodes those same strings and writes
 * each pair as its own single-key object. A JSON null maps to a null SubComp and back, and any
 * other non-object input throws a JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import android.net.Uri

import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.utils.GsonHelper

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

object SubCompTypeAdapter : JsonSerializer<SubComp?>, JsonDeserializer<SubComp?> {

    private const val KEY_NAME = "name"

    private const val KEY_DESCRIPTION = "description"

    private const val KEY_CODES = "codes"

    private const val KEY_GALLERY = "gallery"

    private const val KEY_IMAGE = "image"

    private const val KEY_PDF = "pdf"

    private const val KEY_VIDEO = "video"

    /**
     * Reserved URL characters that Uri.encode leaves unescaped, so separators such as / and ?
     * survive while a space is escaped; "my file.pdf" becomes "my%20file.pdf".
     */
    private const val URL_ALLOWED_CHARS = ":/?#[]@!$&'()*+,;="



    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): SubComp? =
        if (json.isJsonNull) null
        else if (json.isJsonObject) {
            val obj = json.asJsonObject
            val result = SubComp()

            result.name = GsonHelper.getValueStringFromObject(obj, KEY_NAME)
            result.description = GsonHelper.getValueStringFromObject(obj, KEY_DESCRIPTION)

            result.image = GsonHelper
                .getValueStringFromObject(obj, KEY_IMAGE)
                ?.let { `val` -> Uri.decode(`val`) }

            result.pdf = GsonHelper
                .getValueStringFromObject(obj, KEY_PDF)
                ?.let { `val` -> Uri.decode(`val`) }

            result.video = GsonHelper
                .getValueStringFromObject(obj, KEY_VIDEO)
                ?.let { `val` -> Uri.decode(`val`) }

            // The gallery is only set when the key is present, so an absent gallery keeps the
            // SubComp default; a JSON null value deserializes to null and the safe call keeps it
            // null.
            if (obj.has(KEY_GALLERY)) {
                result.gallery = context
                    .deserialize<List<String>>(obj.get(KEY_GALLERY), GsonHelper.TYPE_LIST_STRING)
                    ?.map { item -> Uri.decode(item) }
            }

            // Each code entry is an object whose key/value pairs are collected as pairs
            GsonHelper
                .getValueArrayFromObject(obj, KEY_CODES, null)
                ?.map { item ->
                    if (item.isJsonObject) item.asJsonObject.entrySet().map { entry -> Pair(entry.key, entry.value.asString) }
                    else emptyList()
                }?.flatten()?.also { codes ->
                    result.codes = codes
                }

            // Codes are assigned only when the array exists, and non-object entries add nothing,
            // so [{"a":"1"},{"b":"2","c":"3"},5] yields (a,1),(b,2),(c,3).
            result
        }
        else throw JsonParseException("Expected null or object")



    override fun serialize(src: SubComp?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE
        else JsonObject().apply {
            // addProperty stores a null string as JSON null, so missing name, description or media
            // fields are written out rather than skipped.
            addProperty(KEY_NAME, src.name)
            addProperty(KEY_DESCRIPTION, src.description)
            addProperty(KEY_IMAGE, src.image?.let { `val` -> Uri.encode(`val`, URL_ALLOWED_CHARS) })
            addProperty(KEY_PDF, src.pdf?.let { `val` -> Uri.encode(`val`, URL_ALLOWED_CHARS) })
            addProperty(KEY_VIDEO, src.video?.let { `val` -> Uri.encode(`val`, URL_ALLOWED_CHARS) })
            // A null gallery is written as an explicit JSON null, unlike codes below, which is
            // left out entirely when null.
            add(KEY_GALLERY, src.gallery?.let { gallery ->
                context.serialize(gallery.map { item -> Uri.encode(item, URL_ALLOWED_CHARS) }, GsonHelper.TYPE_LIST_STRING)
            } ?: JsonNull.INSTANCE)
            src.codes?.let { codes ->
                add(KEY_CODES, JsonArray().apply {
                    // One object per pair is the shape deserialize flattens back, so (a,1),(b,2)
                    // becomes [{"a":"1"},{"b":"2"}].
                    codes.forEach { code -> add(JsonObject().apply { addProperty(code.first, code.second) }) }
                })
            }
        }
}
