/*
 * Converts an ArDefinitionContainer to and from JSON holding version, cloud and a components
 * array. Reading turns the array into a map keyed by each component's code, passing each element
 * to whatever deserializer the Gson context has for Component. Writing emits the map's values back
 * as an array. JSON null maps to null in both directions, and any non-object input is rejected.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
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

object ArDefinitionContainerTypeAdapter :
  JsonDeserializer<ArDefinitionContainer?>,
  JsonSerializer<ArDefinitionContainer?>
{
  private const val KEY_CLOUD = "cloud"
  private const val KEY_COMPONENTS = "components"
  private const val KEY_VERSION = "version"

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): ArDefinitionContainer? {
    if (json.isJsonNull) {
      return null
    } else if (json.isJsonObject.not()) {
      throw JsonParseException("Expected null or object")
    }

    val node = json.asJsonObject
    return ArDefinitionContainer().apply {
      version = GsonHelper.getValueIntFromObject(node, KEY_VERSION, -1) ?: -1
      cloud = GsonHelper.getValueBooleanFromObject(node, KEY_CLOUD, false) ?: false
      // A sorted map orders components by code, so serialize writes them in ascending code order
      // whatever the order of the input array.
      components = sortedMapOf()
      // Parse the map
      val parsedComponents = GsonHelper.getValueArrayFromObject(node, KEY_COMPONENTS, null)
      parsedComponents?.forEach { element ->
        context.deserialize<Component>(element, Component::class.java)?.run {
          // A later component with the same code replaces the earlier one, and a component without
          // a code throws.
          components!![this.code!!] = this
        }
      }
    }
  }

  override fun serialize(
    src: ArDefinitionContainer?,
    typeOfSrc: Type?,
    context: JsonSerializationContext
  ): JsonElement {
    return src?.run {
      JsonObject().apply {
        addProperty(KEY_VERSION, version)
        addProperty(KEY_CLOUD, cloud)
        val node = components?.run {
          // Keys are dropped because each Component carries its own code, which rebuilds the map
          // on read.
          entries.fold(JsonArray()) { componentNode, (_, value) ->
            context.serialize(value, Component::class.java).run {
              componentNode.add(this)
            }
            componentNode
          }
        }
        add(KEY_COMPONENTS, node ?: JsonNull.INSTANCE)
      }
    } ?: JsonNull.INSTANCE
  }
}
