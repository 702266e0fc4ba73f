/*
 * Gson adapter that maps Vec to and from an object with x, y and z number fields, reading into and
 * writing from xRaw, yRaw and zRaw. A JSON null maps to a null Vec, and other non-object input
 * throws a JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Vec
import com.zenrevo.libraries.xt.ar.utils.GsonHelper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

object VecTypeAdapter : JsonSerializer<Vec?>, JsonDeserializer<Vec?> {

    private const val KEY_X = "x"

    private const val KEY_Y = "y"

    private const val KEY_Z = "z"



    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): Vec? =
        if (json.isJsonNull) null
        else if (json.isJsonObject) {
            val obj = json.asJsonObject
            Vec().apply {
                // Each read passes 0f as the fallback for a missing key, so {"x":1.5} is meant to
                // give x 1.5, y 0 and z 0.
                xRaw = GsonHelper.getValueFloatFromObject(obj, KEY_X, 0f)!!
                yRaw = GsonHelper.getValueFloatFromObject(obj, KEY_Y, 0f)!!
                zRaw = GsonHelper.getValueFloatFromObject(obj, KEY_Z, 0f)!!
            }
        }
        else throw JsonParseException("Expected null or object")


    override fun serialize(src: Vec?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE
        else JsonObject().apply {
            addProperty(KEY_X, src.xRaw)
            addProperty(KEY_Y, src.yRaw)
            addProperty(KEY_Z, src.zRaw)
        }
}
