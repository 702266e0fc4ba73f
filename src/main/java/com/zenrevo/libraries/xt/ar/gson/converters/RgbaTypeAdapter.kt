/*
 * Converts Rgba to and from a JSON object with a float alpha a and integer channels r, g and b.
 * Missing keys fall back to the defaults passed to GsonHelper. JSON null maps to null in both
 * directions, and any other non-object is rejected with JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Rgba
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

object RgbaTypeAdapter: JsonDeserializer<Rgba?>, JsonSerializer<Rgba?> {
  private const val KEY_A = "a"
  private const val KEY_B = "b"
  private const val KEY_G = "g"
  private const val KEY_R = "r"

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): Rgba? {
    if (json.isJsonNull) {
      return null
    } else if (json.isJsonObject.not()) {
      throw JsonParseException("Expected null or object")
    }

    val node = json.asJsonObject
    return Rgba().apply {
      // Each !! throws if the helper returns null despite the default. Alpha stays a float, so
      // fractional values survive a round trip, while r, g and b are whole numbers.
      a = GsonHelper.getValueFloatFromObject(node, KEY_A, 0f)!!
      b = GsonHelper.getValueIntFromObject(node, KEY_B, 0)!!
      g = GsonHelper.getValueIntFromObject(node, KEY_G, 0)!!
      r = GsonHelper.getValueIntFromObject(node, KEY_R, 0)!!
    }
  }

  override fun serialize(
    src: Rgba?,
    typeOfSrc: Type?,
    context: JsonSerializationContext
  ): JsonElement {
    return src?.run {
      JsonObject().apply {
        addProperty(KEY_A, a)
        addProperty(KEY_B, b)
        addProperty(KEY_G, g)
        addProperty(KEY_R, r)
      }
    } ?: JsonNull.INSTANCE
  }
}
