/*
 * Maps an OptionGroup to and from a JSON object that holds a "list" of roles plus application and
 * member fields, with label stored under "nonceCode". Deserialization requires text in the
 * application id, record id and member username, and a JSON array under "list"; otherwise it
 * returns null. Each role in the array is decoded by whatever Gson has registered for Option. Any
 * exception thrown while the list is decoded is caught, and the group is still built with an empty
 * list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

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
import roles.Option
import roles.OptionGroup

object DiMaPlatformRoleListJsonTypeAdapter : AbbJsonTypeAdapter<OptionGroup> {

    private val listType = object : TypeToken<List<Option>?>() {}.type

    override fun serialize(src: OptionGroup?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("\$id", src._id)
                // If the context yields no element, JSON null is written, so the "list" key is
                // present in every serialized group.
                add("list", context.serialize(src.list, listType) ?: JsonNull.INSTANCE)
                addProperty("applicationId", src.applicationId)
                addProperty("memberUsername", src.memberUsername)
                addProperty("nonceCode", src.label)
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): OptionGroup? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val applicationId = obj.getString("applicationId")
        val recordId = obj.getString("\$id")
        val memberUsername = obj.getString("memberUsername")
        val note = obj.getString("nonceCode")

        return if (applicationId != null && hasText(applicationId) &&
            recordId != null && hasText(recordId) &&
            memberUsername != null && hasText(memberUsername) &&
            obj.has("list") && obj.get("list").isJsonArray
        ) {
            var options: List<Option>? = null
            try {
                options = context.deserialize(obj.get("list"), listType) as List<Option>?
            } catch (e:Exception) {
                // a malformed list still yields a group, with no options
                options = emptyList()
            }
            OptionGroup(recordId, applicationId, memberUsername, note, options!!)
        } else null

    }
}
