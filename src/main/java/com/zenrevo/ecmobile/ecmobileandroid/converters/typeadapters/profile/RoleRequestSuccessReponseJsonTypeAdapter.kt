/*
 * Reads a RoleRequest from a JSON response and never writes one, since serialize returns JSON null
 * for any input. Only input that is not a JSON object makes deserialization return null; no
 * individual field is required. Several keys differ from the model names: "department" feeds
 * companyDepartment, "period" feeds accessLevel, "isRenew" feeds temporary and "statusId" feeds
 * version.
 */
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

object RoleRequestSuccessReponseJsonTypeAdapter : AbbJsonTypeAdapter<RoleRequest> {

    override fun serialize(src: RoleRequest?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        return JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): RoleRequest? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject

        // Each field is read with a default and returnDefaultIfNull = true, and every !! here
        // relies on those helpers giving back the default instead of null. The defaults are an
        // empty string, 0, false, or a Calendar.getInstance() built on each call, so a defaulted
        // modified date is the moment of parsing.
        return RoleRequest(
            id = obj.getString("id", default = "", returnDefaultIfNull = true)!!,
            userId = obj.getString("userId", default = "", returnDefaultIfNull = true)!!,
            company = obj.getString("company", default = "", returnDefaultIfNull = true)!!,
            companyDepartment = obj.getString("department", default = "", returnDefaultIfNull = true)!!,
            phone = obj.getString("phone", default = "", returnDefaultIfNull = true)!!,
            country = obj.getString("country", default = "", returnDefaultIfNull = true)!!,
            address = obj.getString("address", default = "", returnDefaultIfNull = true)!!,
            accessLevel = obj.getInt("period", default = 0, returnDefaultIfNull = true)!!,
            referentEmail = obj.getString("referentMail", default = "", returnDefaultIfNull = true)!!,
            reason = obj.getString("reason", default = "", returnDefaultIfNull = true)!!,
            roleId = obj.getString("roleId", default = "", returnDefaultIfNull = true)!!,
            applicationId = obj.getString("applicationId", default = "", returnDefaultIfNull = true)!!,
            temporary = obj.getBoolean("isRenew", default = false, returnDefaultIfNull = true)!!,
            version = obj.getInt("statusId", default = 0, returnDefaultIfNull = true)!!,
            modifiedBy = obj.getString("modifiedBy", default = "", returnDefaultIfNull = true)!!,
            modified = obj.getDateStrict("modified", default = Calendar.getInstance(), returnDefaultIfNull = true)!!

        )
    }
}
