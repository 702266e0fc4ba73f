/*
 * Converts a Component to and from JSON. Reading fills the scalar fields, decodes the pdf and
 * video strings, and parses the slots array into a map keyed by accessory through the context's
 * Slot deserializer. It then builds slotsLayerMap, which groups those accessory keys by slot
 * layer. Writing re-encodes pdf and video and emits slots as an array; slotsLayerMap is never
 * written and is rebuilt from slots on every read.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import android.net.Uri
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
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

object ComponentTypeAdapter : JsonDeserializer<Component?>, JsonSerializer<Component?> {
  private const val KEY_CODE = "code"
  private const val KEY_SLOTS = "slots"
  private const val KEY_PDF = "pdf"
  private const val KEY_VIDEO = "video"
  private const val KEY_W = "w"
  private const val KEY_H = "h"
  private const val KEY_PSIZE = "psize"
  private const val KEY_PLANE = "plane"
  private const val KEY_RGBA = "rgba"
  /**
   * Characters that Uri.encode leaves as they are, so URL delimiters survive encoding while spaces
   * and other characters are percent-escaped; for example, "a b/c.pdf" becomes "a%20b/c.pdf".
   */
  private const val URL_ALLOWED_CHARS = ":/?#[]@!$&'()*+,;="

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): Component? {
    if (json.isJsonNull) {
      return null
    } else if (json.isJsonObject.not()) {
      throw JsonParseException("Expected null or object")
    }

    val node = json.asJsonObject
    return Component().apply {
      code = GsonHelper.getValueStringFromObject(node, KEY_CODE)
      // pdf and video are URI-decoded when read, and serialize encodes them again.
      pdf = GsonHelper.getValueStringFromObject(node, KEY_PDF)?.let { Uri.decode(it) }
      video = GsonHelper.getValueStringFromObject(node, KEY_VIDEO)?.let { Uri.decode(it) }
      // Each !! here throws if the helper yields null in spite of the supplied default.
      w = GsonHelper.getValueFloatFromObject(node, KEY_W, 0f)!!
      h = GsonHelper.getValueFloatFromObject(node, KEY_H, 0f)!!
      psize = GsonHelper.getValueIntFromObject(node, KEY_PSIZE, 0)!!
      isPlane = GsonHelper.getValueBooleanFromObject(node, KEY_PLANE, false)!!
      // When rgba is absent, the field keeps whatever value Component starts with.
      if (node.has(KEY_RGBA)) rgba = context.deserialize(node.get(KEY_RGBA), Rgba::class.java)

      // Parse sub-components
      slots = sortedMapOf()
      // Parse the map
      val slotsArray = GsonHelper.getValueArrayFromObject(node, KEY_SLOTS, null)
      slotsArray?.forEach { element ->
        context.deserialize<Slot>(element, Slot::class.java)?.run {
          // Duplicate accessories keep the last slot, and a slot without an accessory throws.
          slots!![this.accessory!!] = this
        }
      }

      // Set up slots layer map
      slotsLayerMap = sortedMapOf()
      // Slots come out in ascending accessory order, so each layer's list is sorted too: slots A
      // (layer 1), B (layer 0) and C (layer 1) give {0: [B], 1: [A, C]}. A slot with a null layer
      // throws here.
      slots?.entries?.forEach { (key, value) ->
        // Get layer from slot
        val layer = value.layer!!
        if (slotsLayerMap!!.containsKey(layer).not()) {
          slotsLayerMap!![layer] = mutableListOf()
        }
        // Create a mapping between the layer, and the slot's accessory
        (slotsLayerMap!![layer] as MutableList<String>).add(key)
      }
    }
  }

  override fun serialize(
    src: Component?,
    typeOfSrc: Type?,
    context: JsonSerializationContext
  ): JsonElement {
    return src?.run {
      JsonObject().apply {
        addProperty(KEY_CODE, code)
        addProperty(KEY_PDF, pdf?.let { Uri.encode(it, URL_ALLOWED_CHARS) })
        addProperty(KEY_VIDEO, video?.let { Uri.encode(it, URL_ALLOWED_CHARS) })
        addProperty(KEY_W, w)
        addProperty(KEY_H, h)
        addProperty(KEY_PSIZE, psize)
        addProperty(KEY_PLANE, isPlane)
        // A null rgba becomes JSON null through the context.
        add(KEY_RGBA, context.serialize(rgba, Rgba::class.java))
        val components = slots?.run {
          entries.fold(JsonArray()) { componentNode, entry ->
            componentNode.add(
              context.serialize(entry.value, Slot::class.java)
            )
            componentNode
          }
        }
        add(KEY_SLOTS, components ?: JsonNull.INSTANCE)
      }
    } ?: JsonNull.INSTANCE
  }
}
