package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth

import app.dima.role.DiMaRole
import app.util.getDate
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

/**
 * Gson adapter for a single role. Deserializing returns null, not an exception, when a required
 * field is missing or blank.
 */
object DiMaRoleItemJsonTypeAdapter : AbbJsonTypeAdapter<DiMaRole> {

    override fun serialize(
        item: DiMaRole?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        // A null role is written as JSON null, not as an empty object.
        if (item == null) return JsonNull.INSTANCE

        val json = JsonObject()
        json.addProperty("\$id", item.recordId)
        json.addProperty("id", item.roleId)
        json.addProperty("name", item.roleName)
        json.addProperty("description", item.nonceCode)
        // "properties" is always written as an empty array, so role properties never reach the
        // output.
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

        val recordId = getString(obj, "\$id")
        val roleId = getString(obj, "id")
        val roleName = getString(obj, "name")
        val nonceCode = getString(obj, "description")
        val expirationDate = getDate(obj, "expirationDate")

        // if these fields are invalid, skip this item
        return if (recordId == null || !hasText(recordId) ||
            roleId == null || !hasText(roleId) ||
            roleName == null || !hasText(roleName) ||
            !hasText(nonceCode) ||
            expirationDate == null
        ) {
            null
        } else {
            // Properties are not read back: every parsed role gets an empty list, matching what
            // serialize writes.
            DiMaRole(
                recordId = recordId,
                roleId = roleId,
                roleName = roleName,
                nonceCode = nonceCode,
                expirationDate = expirationDate,
                properties = emptyList()
            )
        }
    }
}
