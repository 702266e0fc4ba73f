/*
 * Null-tolerant readers for Gson objects. Most getters share one rule: an absent key gives the
 * default. A key present with JSON null gives the default only when returnDefaultIfNull is set,
 * and null otherwise. A present value of the wrong JSON type gives null. The two ISO date readers
 * differ: they return the default only when the flag is set, even for an absent key. Both try four
 * formats in a fixed order and keep the first that parses.
 */
package app.util

import app.util2.DateUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.ParseException
import java.util.Calendar
import java.util.Date

/**
 * Returns the value only if it is a JSON array. A null receiver, an absent key or any other type
 * gives null.
 */
fun JsonObject?.getJsonElement(key: String): JsonArray? {
    var value : JsonArray? = null

    if (this != null) {
        if (has(key)) {
            val obj : JsonElement = get(key)
            if ( obj.isJsonArray) {
                value = obj.asJsonArray
            }
        }
    }
    return value
}

@Suppress("NestedLambdaShadowedImplicitParameter")
fun JsonObject.getJsonObject(key: String): JsonObject? {
    var value: JsonObject? = null

    if (has(key)) {
        val obj = get(key)
        if (obj.isJsonObject) {
            value = obj.asJsonObject
        }
    }

    return value
}

@Suppress("NestedLambdaShadowedImplicitParameter")
fun JsonElement?.asJsonObjectOrNull(): JsonObject? {
    return if (this?.isJsonObject == true) {
        this.asJsonObject
    } else {
        null
    }
}

/**
 * Object values become a new map in which JSON-null entries are null and every other entry is read
 * with asString.
 */
fun JsonObject.getStringMap(key: String, default: Map<String, String?>? = null, returnDefaultIfNull: Boolean = false): Map<String, String?>? {
    var value: Map<String, String?>? = default

    if (has(key)) {
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonObject) {
                val map = mutableMapOf<String, String?>()
                element.asJsonObject.entrySet().forEach { entry ->
                    map[entry.key] =
                        if (entry.value == null || entry.value.isJsonNull) null else entry.value.asString
                }
                return map
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        // The key exists but holds a non-object, so the default is discarded and null is returned.
        value = null
    }

    return value
}

/**
 * For example, with {"a":null}, getString("a","x") is null and getString("a","x",true) is "x".
 * getString("b","x") is "x", and with {"a":{}} the result is null.
 */
fun JsonObject.getString(key: String, default: String? = null, returnDefaultIfNull: Boolean = false): String? {
    var value : String? = default

    if (has(key)) {
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonPrimitive) {
                return element.asString
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        value = null
    }

    return value
}

fun JsonObject.getBoolean(key: String, default: Boolean? = null, returnDefaultIfNull: Boolean = false): Boolean? {
    var value : Boolean? = default

    if (has(key)) {
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonPrimitive) {
                // Gson reads a non-boolean primitive by parsing its text, so "yes" or the number 1
                // reads as false.
                return element.asBoolean
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        value = null
    }

    return value
}

fun JsonObject.getFloat(key: String, default: Float? = null, returnDefaultIfNull: Boolean = false): Float? {
    var value : Float? = default

    if (has(key)) {
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonPrimitive) {
                // A non-numeric string primitive throws NumberFormatException instead of returning
                // the default.
                return element.asFloat
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        value = null
    }

    return value
}

fun JsonObject.getInt(key: String, default: Int? = null, returnDefaultIfNull: Boolean = false): Int? {
    var value : Int? = default

    if (has(key)) {
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonPrimitive) {
                // A number primitive is truncated, so 1.5 reads as 1, while a string that is not
                // an integer throws NumberFormatException.
                return element.asInt
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        value = null
    }

    return value
}

@Suppress("NestedLambdaShadowedImplicitParameter")
fun JsonObject.getCalendar(key: String, default: Calendar? = null, returnDefaultIfNull: Boolean = false): Calendar? {
    var value: Calendar? = default

    if (has(key)) {
        var parsed: Calendar? = null
        val element = get(key)
        if (element != null && !element.isJsonNull) {
            if (element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
                // numbers are epoch milliseconds, strings are formatted dates
                if (primitive.isNumber) {
                    return Calendar.getInstance().also {
                        it.timeInMillis = primitive.asLong
                    }
                } else if (primitive.isString) {
                    // Any exception from parsing the date-only format yields null rather than
                    // propagating.
                    parsed = try {
                        val date = DateUtils.dateOnlyFormat.parse(primitive.asString)
                        date?.let {
                            Calendar.getInstance().also {
                                it.time = date
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        null
                    }
                }
            }
        } else if (returnDefaultIfNull) {
            return default
        }

        // Boolean primitives, failed parses and non-primitive values all end here as null,
        // replacing the default.
        value = parsed
    }

    return value
}

@Suppress("NestedLambdaShadowedImplicitParameter")
fun JsonObject.getDateLenient(key: String, default: Calendar? = null, returnDefaultIfNull: Boolean = false): Calendar? {
    var value: Calendar? = null

    val text = getString(key)
    if (text == null) {
        if (returnDefaultIfNull) return default
    } else if (text.isNotEmpty() && !text.isBlank()) {
        var date: Date? = null

        try {
            date = DateUtils.isoNanosOffsetUtcFormat.parse(text)
        } catch (e: ParseException) {
            try {
                date = DateUtils.isoOffsetUtcFormat.parse(text)
            } catch (e: ParseException) {
                try {
                    date = DateUtils.isoNanosUtcFormat.parse(text)
                } catch (e: ParseException) {
                    // Only ParseException is caught. Any other exception from a formatter
                    // propagates to the caller.
                    try {
                        date = DateUtils.isoSecondsUtcFormat.parse(text)
                    } catch (e: ParseException) {
                        // none of the formats matched
                    }
                }
            }
        }

        if (date != null) {
            value = Calendar.getInstance().also {
                it.time = date
            }
        } else if (returnDefaultIfNull) {
            return default
        }
    }

    return value
}

@Suppress("NestedLambdaShadowedImplicitParameter")
fun JsonObject.getDateStrict(key: String, default: Calendar? = null, returnDefaultIfNull: Boolean = false): Calendar? {
    var value: Calendar? = null

    val text = getString(key)
    if (text == null) {
        if (returnDefaultIfNull) return default
    } else if (text.isNotEmpty() && !text.isBlank()) {
        var date: Date? = null

        try {
            date = DateUtils.isoNanosZoneFormat.parse(text)
        } catch (e: ParseException) {
            try {
                date = DateUtils.isoMicrosOffsetFormat.parse(text)
            } catch (e: ParseException) {
                try {
                    date = DateUtils.isoOffsetFormat.parse(text)
                } catch (e: ParseException) {
                    try {
                        date = DateUtils.isoSecondsFormat.parse(text)
                    } catch (e: ParseException) {
                        // none of the formats matched
                    }
                }
            }
        }

        if (date != null) {
            value = Calendar.getInstance().also {
                it.time = date
            }
        } else if (returnDefaultIfNull) {
            return default
        }
    }

    return value
}
