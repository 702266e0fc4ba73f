/*
 * Parses the AR JSON definitions with one shared Gson instance that has custom type adapters for
 * the container, components, subcomponents, slots, vectors and colors, and offers typed field
 * lookups on JsonObject. Each getValue helper follows the same rule: a missing key yields the
 * caller's default, an explicit JSON null yields null, a primitive is converted, and anything else
 * throws JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.utils

import com.zenrevo.libraries.xt.ar.gson.converters.ArDefinitionContainerTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.ComponentTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.RgbaTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.SlotTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.SubCompTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.VecTypeAdapter
import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.models.Vec
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

internal object GsonHelper {

    /**
     * Built once on first access of the object, so init() exists only to trigger this; each
     * adapter replaces reflective parsing for its model class.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ArDefinitionContainer::class.java, ArDefinitionContainerTypeAdapter)
        .registerTypeAdapter(SubComp::class.java, SubCompTypeAdapter)
        .registerTypeAdapter(Component::class.java, ComponentTypeAdapter)
        .registerTypeAdapter(Slot::class.java, SlotTypeAdapter)
        .registerTypeAdapter(Vec::class.java, VecTypeAdapter)
        .registerTypeAdapter(Rgba::class.java, RgbaTypeAdapter)
        .create()

    // use this method to force init of the object
    fun init() {}


    /**
     * The anonymous TypeToken subclass keeps the List<String> type argument, which a plain class
     * literal would erase, so Gson can parse string lists.
     */
    val TYPE_LIST_STRING: Type = object : TypeToken<List<String>>() {}.type!!

    /**
     * use closes the reader and with it the FileInputStream, even when parsing throws.
     */
    fun <T> fromJson(src: File, type: Class<T>): T {
        return InputStreamReader(FileInputStream(src)).use {
            gson.fromJson(it, type)
        }
    }

    /**
     * Closes the caller's stream when done, so it cannot be read again afterwards.
     */
    fun <T> fromJson(jsonStream: InputStream, type: Class<T>): T {
        return InputStreamReader(jsonStream).use {
            gson.fromJson(it, type)
        }
    }

    fun <T> fromJson(jsonContent: String, type: Class<T>): T {
        return gson.fromJson(jsonContent, type)
    }

    fun getValueArrayFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: JsonArray? = null
    ): JsonArray? {
        // For {"a": null} a default of [] is ignored and null is returned, while a missing key
        // returns the default.
        return if (jsonObject.has(key)) {
            jsonObject.get(key).let {
                when {
                    it.isJsonArray -> {
                        it.asJsonArray
                    }
                    it.isJsonNull -> null
                    else -> throw JsonParseException("Expected JSON Array value for $key")
                }
            }
        } else {
            defaultValue
        }
    }

    /**
     * Unlike the other getters, the default here has no fallback value and must be passed.
     */
    fun getValueFloatFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: Float?
    ): Float? {
        return if (jsonObject.has(key)) {
            jsonObject.get(key).let {
                when {
                    it.isJsonPrimitive -> {
                        // asFloat also parses string primitives, so "1.5" gives 1.5, while "abc"
                        // throws NumberFormatException rather than JsonParseException.
                        it.asJsonPrimitive.asFloat
                    }
                    it.isJsonNull -> null
                    else -> throw JsonParseException("Expected Float value for $key")
                }
            }
        } else {
            defaultValue
        }
    }

    fun getValueIntFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: Int? = null
    ): Int? {
        return if (jsonObject.has(key)) {
            jsonObject.get(key).let {
                when {
                    it.isJsonPrimitive -> {
                        // A string primitive such as "3" is parsed to 3.
                        it.asJsonPrimitive.asInt
                    }
                    it.isJsonNull -> null
                    else -> throw JsonParseException("Expected boolean value for $key")
                }
            }
        } else {
            defaultValue
        }
    }

    fun getValueBooleanFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: Boolean? = null
    ): Boolean? {
        return if (jsonObject.has(key)) {
            jsonObject.get(key).let {
                when {
                    it.isJsonPrimitive -> {
                        // asBoolean parses non-boolean primitives as text, so "yes" or the number
                        // 1 give false instead of failing.
                        it.asJsonPrimitive.asBoolean
                    }
                    it.isJsonNull -> null
                    else -> throw JsonParseException("Expected boolean value for $key")
                }
            }
        } else {
            defaultValue
        }
    }

    fun getValueStringFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: String? = null
    ): String? {
        return if (jsonObject.has(key)) {
            jsonObject.get(key).let {
                when {
                    it.isJsonPrimitive -> {
                        // Numbers and booleans are accepted and returned as text, so 12 becomes
                        // "12".
                        it.asJsonPrimitive.asString
                    }
                    it.isJsonNull -> null
                    else -> throw JsonParseException("Expected String value for $key")
                }
            }
        } else {
            defaultValue
        }
    }

}
