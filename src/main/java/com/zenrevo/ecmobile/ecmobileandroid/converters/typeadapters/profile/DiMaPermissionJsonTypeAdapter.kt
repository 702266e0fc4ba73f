/*
 * Maps a Grant to and from a JSON permission object and renames fields on the way: _id travels as
 * "$id", items as "properties" and enabled as "userHasPermission". Serialization formats the
 * expiration date with DateUtils.isoSecondsFormat, and deserialization parses it back with
 * getDateStrict, so both sides must agree on that format. Deserialization returns null unless the
 * ids, name, description, permission flag and date are all present. The properties list is passed
 * through even when it is null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

import app.util.getBoolean
import app.util.getDateStrict
import app.util.getString
import app.util2.DateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import roles.Grant

object DiMaPermissionJsonTypeAdapter : AbbJsonTypeAdapter<Grant> {

    /**
     * With Any as the element type, Gson picks each property's shape from the JSON itself instead
     * of from a fixed model class.
     */
    private val propertiesType = object : TypeToken<List<Any>?>() {}.type

    override fun serialize(src: Grant?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("\$id", src._id)
                addProperty("id", src.id)
                addProperty("name", src.name)
                addProperty("description", src.description)
                add("properties", context.serialize(src.items, propertiesType))
                addProperty("userHasPermission", src.enabled)
                addProperty("expirationDate", DateUtils.isoSecondsFormat.format(src.expirationDate.time))
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): Grant? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val recordId = obj.getString("\$id")
        val grantId = obj.getString("id")
        val grantName = obj.getString("name")
        val description = obj.getString("description")
        val items = context.deserialize(obj.get("properties"), propertiesType) as List<Any>?
        val enabled = obj.getBoolean("userHasPermission")
        val expirationDate = obj.getDateStrict("expirationDate")
        // An empty description on its own discards the whole grant; for example, "description":""
        // makes this return null even when every other field is valid.
        if (recordId.isNullOrEmpty() || grantId.isNullOrEmpty() || grantName.isNullOrEmpty() || description.isNullOrEmpty() || enabled == null || expirationDate == null) return null

        return Grant(recordId, grantId, grantName, description, items, enabled, expirationDate)

    }
}
