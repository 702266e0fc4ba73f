/*
 * Reads and writes ExpirationDateItem, which carries a date, an error text or both. The item's
 * expirationDate, extensionId and registrationCode are written under the keys date, errorMessage
 * and errorMessageResId. Deserialization passes the values read from those keys back to the
 * constructor in the same order.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import app.util.asJsonObjectOrNull
import app.util.getCalendar
import app.util.getString
import app.util.hasText
import app.util2.DateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.util.Calendar
import warranty.ExpirationDateItem

object ExtendedWarrantyProductProductionDateJsonTypeAdapter : AbbJsonTypeAdapter<ExpirationDateItem> {

    override fun serialize(src: ExpirationDateItem?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement = src?.run {
        JsonObject().apply {
            // isoSecondsFormat keeps the time down to the second. A null expirationDate writes a
            // null "date" property.
            val dateFormatted: String? = expirationDate?.run { DateUtils.isoSecondsFormat.format(time) }

            addProperty("date", dateFormatted)
            addProperty("errorMessage", extensionId)
            addProperty("errorMessageResId", registrationCode)
        }
    } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ExpirationDateItem? =
        json.asJsonObjectOrNull()?.run {
            val date: Calendar? = getCalendar("date")
            val errorMessage: String? = getString("errorMessage")
            val errorMessageResId: String? = getString("errorMessageResId")

            val item: ExpirationDateItem? = when {
                // Any one of the three values is enough, so a date alone or an error text alone
                // yields an item. Only an object with none of them gives null. Values are passed
                // as read, so the item may hold nulls next to the field that qualified it.
                date != null || hasText(errorMessage) || hasText(errorMessageResId) -> {
                    ExpirationDateItem(date, errorMessage, errorMessageResId)
                }
                else -> null
            }

            item
        }
}
