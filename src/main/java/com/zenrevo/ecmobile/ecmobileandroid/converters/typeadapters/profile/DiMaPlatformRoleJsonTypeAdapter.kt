/*
 * Converts an Option role to and from JSON, carrying optionValue as "description" and enabled as
 * "isDefaultRole". Deserialization returns null unless the id fields, name and description all
 * pass hasText and the boolean flag is present.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

import app.util.getBoolean
import app.util.getString
import app.util.hasText
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import roles.Option

object DiMaPlatformRoleJsonTypeAdapter : AbbJsonTypeAdapter<Option> {

    override fun serialize(src: Option?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("\$id", src._id)
                addProperty("id", src.id)
                addProperty("name", src.name)
                addProperty("description", src.optionValue)
                addProperty("isDefaultRole", src.enabled)
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): Option? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val recordId = obj.getString("\$id")
        val optionId = obj.getString("id")
        val optionName = obj.getString("name")
        val optionValue = obj.getString("description")
        val enabled = obj.getBoolean("isDefaultRole")
        // The explicit null checks let the compiler smart-cast recordId, optionId and optionName
        // to String for the constructor below, while optionValue is checked through hasText alone.
        if (recordId == null || !hasText(recordId) || optionId == null || !hasText(optionId) || optionName == null || !hasText(optionName) || !hasText(optionValue) || enabled == null) return null

        // enabled is already known to be non-null at this point, so enabled == true only turns the
        // Boolean? into a plain Boolean.
        return Option(recordId, optionId, optionName, optionValue, enabled == true)

    }
}
