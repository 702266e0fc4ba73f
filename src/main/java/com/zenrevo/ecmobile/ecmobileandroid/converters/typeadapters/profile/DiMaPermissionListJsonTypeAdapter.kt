/*
 * Maps MemberGrants to and from a JSON object whose "list" array holds the grants and whose
 * "nonceCode" key carries the note field. Each element of the list goes through whatever Gson has
 * registered for Grant on both paths. Deserialization requires only the record id, application id
 * and member username.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import roles.Grant
import roles.MemberGrants

object DiMaPermissionListJsonTypeAdapter : AbbJsonTypeAdapter<MemberGrants> {

    private val listType = object : TypeToken<List<Grant>?>() {}.type

    override fun serialize(src: MemberGrants?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty("\$id", src._id)
                add("list", context.serialize(src.grants, listType))
                addProperty("applicationId", src.applicationId)
                addProperty("memberUsername", src.memberUsername)
                addProperty("nonceCode", src.note)
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): MemberGrants? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        val applicationId = obj.getString("applicationId")
        val recordId = obj.getString("\$id")
        val memberUsername = obj.getString("memberUsername")
        // The required fields are checked before the note and list are read, so a record with an
        // empty applicationId returns null without its list ever being deserialized.
        if (applicationId.isNullOrEmpty() || recordId.isNullOrEmpty() || memberUsername.isNullOrEmpty()) return null
        // Neither the note nor the grants list is validated, so a response without them still
        // produces a MemberGrants holding nulls.
        val note = obj.getString("nonceCode")
        val grants = context.deserialize(obj.get("list"), listType) as List<Grant>?

        return MemberGrants(recordId, applicationId, memberUsername, note, grants)

    }
}
