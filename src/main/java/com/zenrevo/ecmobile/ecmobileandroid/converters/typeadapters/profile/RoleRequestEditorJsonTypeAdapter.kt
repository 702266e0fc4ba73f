/*
 * Builds the JSON body of a role request from a RequestForm, and works in one direction only,
 * since deserialize returns null for any input. A form without a period or a selected option is
 * serialized as JSON null instead of a partial object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.profile

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import roles.RequestForm

object RoleRequestEditorJsonTypeAdapter : AbbJsonTypeAdapter<RequestForm> {

    override fun serialize(src: RequestForm?, srcType: Type?, context: JsonSerializationContext): JsonElement {
        // Both nullable fields are tested here, so the !! assertions below do not throw for a form
        // that reaches the object branch.
        return if (src != null && src.period != null && src.selectedOption != null) {
            JsonObject().apply {
                addProperty("company", src.company)
                addProperty("department", src.department)
                addProperty("phone", src.phone)
                addProperty("country", src.address)
                addProperty("address", src.reason)
                // The period goes out as the value of computePeriodDays, not as an object, and
                // only the id of selectedOption is sent for the role.
                addProperty("period", src.period!!.computePeriodDays())
                addProperty("referentMail", src.email)
                addProperty("reason", src.referentName)
                addProperty("roleId", src.selectedOption!!.id)
                addProperty("isRenew", src.isRequired)
            }
        } else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): RequestForm? {
        return null
    }
}
