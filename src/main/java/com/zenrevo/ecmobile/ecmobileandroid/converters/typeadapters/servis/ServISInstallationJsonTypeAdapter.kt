/*
 * Deserializes a Gson element into a ServISInstallation by reading the customer warranty start and
 * end dates from a nested "Installation" object. The outer element must be a JSON object, and that
 * object must hold "Installation" as an object. Otherwise the result is null. Serializing is not
 * supported and always gives JSON null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.servis

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import servis.ServISInstallation
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.util.getCalendar

/**
 * Deserializer for [ServISInstallation].
 */
object ServISInstallationJsonTypeAdapter : AbbJsonTypeAdapter<ServISInstallation> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ServISInstallation? =
            json?.takeIf { it.isJsonObject }?.asJsonObject?.let { jo ->
                try {
                    // A missing key gives null, and so does an array or a primitive. In both cases
                    // the check fails and the adapter returns null without reading any fields.
                    if (jo.get("Installation")?.isJsonObject != true) {
                        return@let null
                    } else {
                        // It works starting from the installation object...
                        jo.getAsJsonObject("Installation").run {
                            // Both dates are read from the nested "Installation" object, not from
                            // the outer wrapper.
                            ServISInstallation(
                                    customerWarrantyStart = getCalendar("CustomerWarrantyStart"),
                                    customerWarrantyEnd = getCalendar("CustomerWarrantyEnd")
                            )
                        }
                    }
                } catch (ex: IllegalStateException) {
                    // The exception is printed and swallowed, so a badly shaped payload gives null
                    // instead of breaking the parse around it.
                    ex.printStackTrace()
                    null
                }
            }

    /**
     * The source value is ignored, so a ServISInstallation cannot be written back to JSON through
     * this adapter.
     */
    override fun serialize(
            src: ServISInstallation?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
    ): JsonElement = JsonNull.INSTANCE
}
