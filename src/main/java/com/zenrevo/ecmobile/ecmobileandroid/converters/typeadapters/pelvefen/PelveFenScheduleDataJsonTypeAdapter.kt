/*
 * Converts one schedule request between a JSON object and PelveFenScheduleData in both directions.
 * Reading takes each field by its key, lets the Gson context build nested types when they arrive
 * as objects, otherwise wraps a bare string, and parses the preferred date into a Calendar.
 * Writing flattens those nested values back to their name, value or code strings, so a written
 * record read back goes through the string branches. Nothing is shared between calls.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import app.util2.DateUtils
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Calendar
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.LocalizedText
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.PelveFenScheduleData
import app.util.getBoolean
import app.util.getJsonObject
import app.util.getString
import app.util.getStringMap

/**
 * Maps one schedule request between snake_case JSON keys and PelveFenScheduleData; a
 * non-object element gives null.
 */
internal object PelveFenScheduleDataJsonTypeAdapter : AbbJsonTypeAdapter<PelveFenScheduleData> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): PelveFenScheduleData? {
        // An array, primitive or null element stops here and the method returns null without
        // reading any keys.
        return json?.takeIf { it.isJsonObject }?.asJsonObject?.run {
            let {
                val id: String? = getString("id")
                val code: String? = getString("request_code")
                val requestor: String? = getString("requestor")
                // Nested values may come either as full objects or as plain code strings
                val assistanceType: AssistanceTypes.AssistanceType? = (getJsonObject("assistance_type")
                        ?.let { context.deserialize<AssistanceTypes.AssistanceType>(it, AssistanceTypes.AssistanceType::class.java) }
                        ?: getString("assistance_type")?.let { AssistanceTypes.AssistanceType(it) })
                val timeSlot: LabelSet.LabelledValue? = (getJsonObject("time_slot")
                        ?.let { context.deserialize<LabelSet.LabelledValue>(it, LabelSet.LabelledValue::class.java) }
                        ?: getString("time_slot")?.let { LabelSet.LabelledValue(it) })
                val productType: ProductTypes.ProductType? = (getJsonObject("product_type")
                        ?.let { context.deserialize<ProductTypes.ProductType>(it, ProductTypes.ProductType::class.java) }
                        ?: getString("product_type")?.let { ProductTypes.ProductType(it) })
                val device: Devices.Device? = (getJsonObject("device")
                        ?.let { context.deserialize<Devices.Device>(it, Devices.Device::class.java) }
                        ?: getString("device")?.let { Devices.Device(it) })
                // A value the formatter cannot parse is caught and gives null for this field only,
                // so the rest of the request is still read.
                val userPreferredDatetime: Calendar? = try {
                    getString("user_preferred_datetime")
                            ?.let { DateUtils.isoOffsetUtcFormat.parse(it) }
                            ?.let {
                                // Calendar.getInstance starts in the default time zone; setting
                                // time moves only the instant, not the zone.
                                val c = Calendar.getInstance()
                                c.time = it
                                c
                            }
                } catch (e: ParseException) {
                    null
                }
                val country: Countries.Country? = (getJsonObject("country")
                        ?.let { context.deserialize<Countries.Country>(it, Countries.Country::class.java) }
                        ?: getString("country")?.let { Countries.Country(it) })
                val phone: String? = getString("requestor_phone")
                val isPaid: Boolean? = getBoolean("paid")
                // A missing "state" value falls back to LocalizedText("NONE"), so status is never
                // null after reading.
                val status: LocalizedText = getJsonObject("state")
                        ?.let { context.deserialize<LocalizedText>(it, LocalizedText::class.java) }
                        ?: getString("state")?.let { LocalizedText(it) }
                        ?: LocalizedText("NONE")
                @Suppress("UNCHECKED_CAST")
                val serviceExpert = getStringMap("service_expert") as Map<String, String>?
                val note: String? = getString("note")
                // Both timestamps stay raw strings, unlike user_preferred_datetime, and serialize
                // writes them back unchanged only when present.
                val createdDatetime: String? = getString("created_datetime")
                val modifiedDatetime: String? = getString("modified_datetime")
                // Arguments are positional, so their order must match the PelveFenScheduleData
                // constructor exactly; swapping phone and note, both String?, would still compile
                // and silently mix the fields.
                PelveFenScheduleData(id, code, requestor, assistanceType, timeSlot, productType, device, userPreferredDatetime,
                        country, phone, isPaid, status, serviceExpert, note, createdDatetime, modifiedDatetime)
            }
        }
    }

    override fun serialize(src: PelveFenScheduleData?, type: Type?, context: JsonSerializationContext): JsonElement {
        // A null source serializes to JsonNull rather than to an empty object.
        return src?.run {
            JsonObject().apply {
                // id, paid, created_datetime and modified_datetime are left out when null, while
                // the other addProperty calls still add their key, holding JSON null for a null
                // value.
                id?.let { addProperty("id", it) }
                addProperty("request_code", code)
                addProperty("requestor", requestor)
                // Only the name of each nested object is written, so other fields the context read
                // from an object form are dropped; reading it back builds the type through its
                // one-argument string constructor.
                addProperty("assistance_type", assistanceType?.name)
                addProperty("time_slot", timeSlot?.value)
                addProperty("product_type", productType?.name)
                addProperty("device", device?.name)
                // The same formatter as the reader is used, so a written date parses back to the
                // same instant, to the formatter's precision.
                addProperty("user_preferred_datetime", userPreferredDatetime?.let {
                    DateUtils.isoOffsetUtcFormat.format(it.time)
                })
                addProperty("country", country?.name)
                addProperty("requestor_phone", phone)
                isPaid?.let { addProperty("paid", it) }
                // Writes only the status code under "state"; the reader turns it back into
                // LocalizedText through its string branch.
                status?.let { addProperty("state", it.value) }
                // The context turns a null map into JsonNull, so the "service_expert" key is
                // always present.
                add("service_expert", context.serialize(serviceExpert))
                addProperty("note", note)
                createdDatetime?.let { addProperty("created_datetime", it) }
                modifiedDatetime?.let { addProperty("modified_datetime", it) }
            }
        } ?: JsonNull.INSTANCE
    }

}
