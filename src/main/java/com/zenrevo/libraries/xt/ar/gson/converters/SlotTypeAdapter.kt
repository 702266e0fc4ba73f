/*
 * Converts a Slot to and from JSON. Reading sets accessory, classId and layer, parses comps into a
 * map keyed by sub-component name through the context's SubComp deserializer, and reads size,
 * position and rgba only when their keys exist. Writing emits comps as an array and writes every
 * key, using JSON null for missing values, so a written slot always carries all seven keys.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.models.Vec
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

object SlotTypeAdapter : JsonDeserializer<Slot?>, JsonSerializer<Slot?> {
  private const val KEY_ACCESSORY = "accessory"
  private const val KEY_CLASS_ID = "classId"
  private const val KEY_COMPS = "comps"
  private const val KEY_LAYER = "layer"
  private const val KEY_SIZE = "size"
  private const val KEY_POSITION = "position"
  private const val KEY_RGBA = "rgba"

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): Slot? {
    if (json.isJsonNull) {
      return null
    } else if (json.isJsonObject.not()) {
      throw JsonParseException("Expected null or object")
    }

    val node = json.asJsonObject
    return Slot().apply {
      accessory = GsonHelper.getValueStringFromObject(node, KEY_ACCESSORY)
      // Parse sub-components
      comps = sortedMapOf()
      // Parse the map
      val compsArray = GsonHelper.getValueArrayFromObject(node, KEY_COMPS, null)
      // comps is a sorted map, so sub-components are written back in ascending name order. A
      // repeated name keeps the last sub-component, and one without a name throws.
      compsArray?.forEach { element ->
        context.deserialize<SubComp>(element, SubComp::class.java)?.run {
          comps!![this.name!!] = this
        }
      }

      classId = GsonHelper.getValueStringFromObject(node, KEY_CLASS_ID)
      // No default is given here, so a missing layer stays null; ComponentTypeAdapter later
      // requires a layer and throws on a null one when grouping slots.
      layer = GsonHelper.getValueIntFromObject(node, KEY_LAYER)
      if (node.has(KEY_SIZE)) size = context.deserialize(node.get(KEY_SIZE), Vec::class.java)
      if (node.has(KEY_POSITION)) position = context.deserialize(node.get(KEY_POSITION), Vec::class.java)
      if (node.has(KEY_RGBA)) rgba = context.deserialize(node.get(KEY_RGBA), Rgba::class.java)
    }
  }

  override fun serialize(
    src: Slot?,
    typeOfSrc: Type?,
    context: JsonSerializationContext
  ): JsonElement {
    return src?.run {
      JsonObject().apply {
        addProperty(KEY_ACCESSORY, accessory)
        val components = comps?.run {
          entries.fold(JsonArray()) { componentNode, entry ->
            componentNode.add(
              context.serialize(entry.value, SubComp::class.java)
            )
            componentNode
          }
        }
        add(KEY_COMPS, components ?: JsonNull.INSTANCE)
        // A null classId is written as an explicit JSON null rather than being left out.
        classId?.run { addProperty(KEY_CLASS_ID, this) } ?: add(KEY_CLASS_ID, JsonNull.INSTANCE)
        addProperty(KEY_LAYER, layer)
        add(KEY_SIZE, context.serialize(size, Vec::class.java))
        add(KEY_POSITION, context.serialize(position, Vec::class.java))
        add(KEY_RGBA, context.serialize(rgba, Rgba::class.java))
      }
    } ?: JsonNull.INSTANCE
  }
}
