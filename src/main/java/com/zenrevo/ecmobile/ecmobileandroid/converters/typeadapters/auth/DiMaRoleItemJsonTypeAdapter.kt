/*
 * Converts a DiMaRole to and from a flat JSON object, and turns incomplete input into null.
 * serialize writes the record id, role id, name, nonce code, an empty properties array and an
 * ISO-offset expiration date. deserialize reads the same keys back, so a caller gets either a
 * complete DiMaRole or nothing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth

import app.dima.role.DiMaRole
import app.util.getDateLenient
import app.util.getString
import app.util.hasText
import app.util2.DateUtils
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DiMaRoleItemJsonTypeAdapter : AbbJsonTypeAdapter<DiMaRole> {

    override fun serialize(
        item: DiMaRole?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (item == null) return JsonNull.INSTANCE

        val json = JsonObject()
        json.addProperty("\$id", item._id)
        json.addProperty("id", item.id)
        json.addProperty("name", item.name)
        // The nonce code is stored under the "description" key, and deserialize reads it back from
        // that same key.
        json.addProperty("description", item.nonceCode)
        // Properties are never written, and deserialize always sets an empty list, so they do not
        // survive a round trip.
        json.add("properties", JsonArray())
        json.addProperty("expirationDate", DateUtils.isoOffsetFormat.format(item.expirationDate.time))

        return json
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): DiMaRole? {

        if (json == null || !json.isJsonObject) {
            return null
        }

        val obj = json.asJsonObject

        val recordId = obj.getString("\$id")
        val roleId = obj.getString("id")
        val roleName = obj.getString("name")
        val nonceCode = obj.getString("description")
        // The result of getDateLenient is only checked for null, and any value it returns is
        // accepted as the expiration date.
        val expirationDate = obj.getDateLenient("expirationDate")

        // if these fields are invalid, skip this item
        return if (recordId == null || !hasText(recordId) ||
            roleId == null || !hasText(roleId) ||
            roleName == null || !hasText(roleName) ||
            !hasText(nonceCode) ||
            expirationDate == null
        ) {
            null
        } else {
            DiMaRole(
                _id = recordId,
                id = roleId,
                name = roleName,
                nonceCode = nonceCode,
                expirationDate = expirationDate,
                properties = emptyList()
            )
        }
    }
}
