/*
 * Maps a WarrantyProfile to and from JSON, with nameFirst and nameLast travelling as givenName and
 * familyName and the user type as its code. On output, id and the address fields become empty
 * strings when null, while abacusCode may be written as null. On input, four strings and the type
 * code are required, and the rest stay nullable.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.asJsonObjectOrNull
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.UserType
import warranty.WarrantyProfile

object ExtendedWarrantyProfileJsonTypeAdapter : AbbJsonTypeAdapter<WarrantyProfile> {

    override fun serialize(src: WarrantyProfile?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            // Writing "" in place of null means these keys always carry a string. Reading such a
            // profile back may therefore give "" where null was written out.
            addProperty("id", id ?: "")

            addProperty("givenName", nameFirst)
            addProperty("familyName", nameLast)
            addProperty("email", email)
            addProperty("country", country)
            addProperty("type", type.code)

            addProperty("company", company ?: "")
            addProperty("address", address ?: "")
            addProperty("city", city ?: "")
            addProperty("state", state ?: "")
            addProperty("postalCode", zipCode ?: "")
            addProperty("abacusCode", abacusCode)
        }
    } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): WarrantyProfile? =
        json.asJsonObjectOrNull()?.run {
            val item: WarrantyProfile? = this.run {
                val id: String? = getString("id")
                // These !! assertions make deserialize throw a NullPointerException when
                // givenName, familyName, email, country or type cannot be read. The non-object
                // check above returns null instead.
                val nameFirst: String = getString("givenName")!!
                val nameLast: String = getString("familyName")!!
                val email: String = getString("email")!!
                val country: String = getString("country")!!
                val userType = getString("type")!!
                // serialize writes type.code, so a round trip needs fromCode to recognise the same
                // codes.
                val type = UserType.fromCode(userType)

                val company: String? = getString("company")
                val address: String? = getString("address")
                val city: String? = getString("city")
                val state: String? = getString("state")
                val postalCode: String? = getString("postalCode")
                val abacusCode: String? = getString("abacusCode")

                WarrantyProfile(id, nameFirst, nameLast, email, country, type, company, address, city, state, postalCode, abacusCode)
            }
            item
        }
}
