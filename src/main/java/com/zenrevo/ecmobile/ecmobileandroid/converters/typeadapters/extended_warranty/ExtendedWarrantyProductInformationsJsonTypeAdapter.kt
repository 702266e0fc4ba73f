/*
 * Converts ExtendedWarrantyProductInfo to and from JSON, storing the application as its code and
 * the expiration as a date-only string. Serialization writes whatever is present, nulls included.
 * Deserialization builds an item only when all four parts are usable: an application resolved from
 * its code, a parsed expiration, and non-empty extension and registration codes. Any other input,
 * including a non-object element, gives null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.getCalendar
import app.util.getString
import app.util2.DateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.util.Calendar
import warranty.ApplicationType
import warranty.ExtendedWarrantyProductInfo

object ExtendedWarrantyProductInformationsJsonTypeAdapter : AbbJsonTypeAdapter<ExtendedWarrantyProductInfo> {

    override fun serialize(src: ExtendedWarrantyProductInfo?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            val applicationCode: String? = application?.code
            addProperty("application", applicationCode)

            // Only the date is formatted through DateUtils.dateOnlyFormat, so the time of day is
            // dropped. For the value to be read back, getCalendar has to accept that layout.
            val expirationDateFormatted: String? = expirationDate?.run { DateUtils.dateOnlyFormat.format(time) }
            addProperty("expirationDate", expirationDateFormatted)

            addProperty("extensionId", extensionId)
            addProperty("registrationCode", registrationCode)
        }
    } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ExtendedWarrantyProductInfo? =
        json?.run {
            when {
                this.isJsonObject -> {
                    val jObject: JsonObject = this.asJsonObject

                    val applicationCode: String? = jObject.getString("application")
                    // ApplicationType.fromCode runs only when the key is present. A null
                    // application, from a missing key or a null lookup result, makes the check
                    // below reject the item.
                    val application = applicationCode?.run { ApplicationType.fromCode(applicationCode!!) }
                    val expiration: Calendar? = jObject.getCalendar("expirationDate")
                    val extensionId: String? = jObject.getString("extensionId")
                    val registrationCode: String? = jObject.getString("registrationCode")

                    val item: ExtendedWarrantyProductInfo? = when {
                        // isNullOrEmpty rejects only null and "", so a whitespace-only code such
                        // as " " passes this check.
                        application != null && expiration != null && extensionId.isNullOrEmpty().not() && registrationCode.isNullOrEmpty().not() -> {
                            ExtendedWarrantyProductInfo(extensionId!!, registrationCode!!, application, expiration)
                        }
                        else -> null
                    }
                    item
                }
                else -> null
            }
        }
}
