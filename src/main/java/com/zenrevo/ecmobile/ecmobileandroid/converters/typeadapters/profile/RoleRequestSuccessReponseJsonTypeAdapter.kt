package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

import app.util.getBoolean
import app.util.getDateStrict
import app.util.getInt
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.util.Calendar
import roles.RoleRequest

/**
 * Read-only adapter: serialize always writes JSON null.
 */
object RoleRequestSuccessReponseJsonTypeAdapter : AbbJsonTypeAdapter<RoleRequest> {

    override fun serialize(src: RoleRequest?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): RoleRequest? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        // This never rejects a response. Absent values fall back to "", 0 or false, and modified
        // falls back to the parse time from Calendar.getInstance(). Those defaults are what make
        // each !! hold. Example: {} still yields a RoleRequest with an empty id and period 0.
        return RoleRequest(
            id = obj.getString("id", valueIfNull = "", trimmed = true)!!,
            userId = obj.getString("userId", valueIfNull = "", trimmed = true)!!,
            company = obj.getString("company", valueIfNull = "", trimmed = true)!!,
            department = obj.getString("department", valueIfNull = "", trimmed = true)!!,
            phone = obj.getString("phone", valueIfNull = "", trimmed = true)!!,
            country = obj.getString("country", valueIfNull = "", trimmed = true)!!,
            address = obj.getString("address", valueIfNull = "", trimmed = true)!!,
            period = obj.getInt("period", valueIfNull = 0, trimmed = true)!!,
            referentMail = obj.getString("referentMail", valueIfNull = "", trimmed = true)!!,
            reason = obj.getString("reason", valueIfNull = "", trimmed = true)!!,
            roleId = obj.getString("roleId", valueIfNull = "", trimmed = true)!!,
            applicationId = obj.getString("applicationId", valueIfNull = "", trimmed = true)!!,
            isRenew = obj.getBoolean("isRenew", valueIfNull = false, trimmed = true)!!,
            statusId = obj.getInt("statusId", valueIfNull = 0, trimmed = true)!!,
            modifiedBy = obj.getString("modifiedBy", valueIfNull = "", trimmed = true)!!,
            modified = obj.getDateStrict("modified", valueIfNull = Calendar.getInstance(), trimmed = true)!!

        )
    }
}
