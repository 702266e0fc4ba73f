/*
 * Converts a DiMaRoleList to and from a JSON object with a record id, application id, member
 * username, nonce code and a "list" array of roles. The array is handed to the Gson context with
 * the shared listType, so the adapter registered for DiMaRole handles each element in both
 * directions. On input the header fields are checked first, and the list is decoded only after
 * they pass.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.auth

import app.dima.role.DiMaRole
import app.dima.role.DiMaRoleList
import app.util.getString
import app.util.hasText
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object DiMaRoleListJsonTypeAdapter : AbbJsonTypeAdapter<DiMaRoleList> {
    /**
     * TypeToken keeps the generic element type, so Gson decodes each entry as a DiMaRole rather
     * than as an untyped map.
     */
    private val listType: Type =
        object : TypeToken<List<DiMaRole>>() {}.type

    override fun serialize(
        item: DiMaRoleList?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (item == null) return JsonNull.INSTANCE

        val json = JsonObject()
        json.addProperty("\$id", item._id)
        // If the context returns null for the list, an explicit JSON null is stored under "list".
        json.add("list", context.serialize(item.list, listType) ?: JsonNull.INSTANCE)
        json.addProperty("applicationId", item.applicationId)
        json.addProperty("memberUsername", item.memberUsername)
        json.addProperty("nonceCode", item.nonceCode)

        return json
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): DiMaRoleList? {
        if (json == null || !json.isJsonObject) {
            return null
        }

        val obj = json.asJsonObject

        val applicationId = obj.getString("applicationId")
        val recordId = obj.getString("\$id")
        val memberUsername = obj.getString("memberUsername")
        val nonceCode = obj.getString("nonceCode")

        // nonceCode is not checked, so a list record may carry a null nonce code, while "list"
        // must exist and be a JSON array.
        if (applicationId == null || !hasText(applicationId) ||
            recordId == null || !hasText(recordId) ||
            memberUsername == null || !hasText(memberUsername) ||
            !obj.has("list") || !obj.get("list").isJsonArray
        ) {
            return null
        } else {

            // A failure anywhere in the array empties the whole list, but the header is still
            // returned as a valid record.
            val list: List<DiMaRole>? = try {
                context.deserialize<List<DiMaRole>>(
                    obj.get("list"),
                    listType
                )
            } catch (e: Exception) {
                null
            }

            return DiMaRoleList(
                _id = recordId,
                applicationId = applicationId,
                memberUsername = memberUsername,
                nonceCode = nonceCode,
                list = list ?: emptyList()
            )
        }
    }
}
