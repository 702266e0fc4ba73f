/*
 * Maps one assistance request record between JSON and PelveFenItem. deserialize takes each
 * reference (status, assistance type, time slot, product type, device, country) either as a nested
 * object, passed to the Gson context for its own type, or as a plain string wrapped by the model's
 * one-argument constructor. serialize writes every reference in the flat string form, so its
 * output is read back through the string branches. The request time uses
 * DateUtils.isoOffsetUtcFormat in both directions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.pelvefen

import app.pelvefen.model.Countries.Country
import app.pelvefen.model.Devices.Device
import app.pelvefen.model.LabelSet.LabelledValue
import app.pelvefen.model.LocalizedText
import app.pelvefen.model.ProductTypes.ProductType
import app.pelvefen.model.AssistanceTypes.AssistanceType
import app.pelvefen.model.PelveFenItem
import app.util.getJsonObject
import app.util.getString
import app.util.getBoolean
import app.util2.DateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Calendar

object PelveFenItem2JsonTypeAdapter : AbbJsonTypeAdapter<PelveFenItem> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): PelveFenItem? {
        if (json == null) return null
        // A null or non-object element gives null, so a bare string or array never reaches the
        // field parsing below.
        if (!json.isJsonObject) return null

        val jObj = json.asJsonObject

        val id = jObj.getString("id")
        val code = jObj.getString("code")
        // With no status object or string, the item gets the "NONE" status instead of null.
        val status = jObj.getJsonObject("status")
            ?.let { context.deserialize<LocalizedText>(it, LocalizedText::class.java) }
            ?: jObj.getString("status")?.let { LocalizedText(it) }
            ?: LocalizedText("NONE")
        // A parse error or a null parse result leaves requestDateTime null rather than failing the
        // whole item.
        val requestDateTime = jObj.getString("request_date_time")
            ?.let {
                try {
                    val date = DateUtils.isoOffsetUtcFormat.parse(it)
                    if (date != null) {
                        // Calendar.getInstance uses the default time zone, but setting time keeps
                        // the parsed instant, so formatting it.time later gives the same moment.
                        Calendar.getInstance().apply { time = date }
                    } else {
                        null
                    }
                } catch (e: ParseException) {
                    null
                }
            }
        // Each reference is either a full object or just its code as a plain string
        val assistanceType = jObj.getJsonObject("assistance_type")
            ?.let {
                context.deserialize<AssistanceType>(
                    it,
                    AssistanceType::class.java
                )
            }
            ?: jObj.getString("assistance_type")?.let { AssistanceType(it) }
        // The string fallback here becomes a LabelledValue, and serialize writes back its value
        // rather than a name.
        val timeSlot = jObj.getJsonObject("time_slot")
            ?.let { context.deserialize<LabelledValue>(it, LabelledValue::class.java) }
            ?: jObj.getString("time_slot")?.let { LabelledValue(it) }
        val productType = jObj.getJsonObject("product_type")
            ?.let { context.deserialize<ProductType>(it, ProductType::class.java) }
            ?: jObj.getString("product_type")?.let { ProductType(it) }
        val device = jObj.getJsonObject("device")
            ?.let { context.deserialize<Device>(it, Device::class.java) }
            ?: jObj.getString("device")?.let { Device(it) }
        val country = jObj.getJsonObject("country")
            ?.let { context.deserialize<Country>(it, Country::class.java) }
            ?: jObj.getString("country")?.let { Country(it) }
        val phone = jObj.getString("phone")
        val callUrl = jObj.getString("call_url")
        // Comparing with true gives a plain Boolean, so a missing or null flag becomes false.
        val isCallAvailable = jObj.getBoolean("is_call_available") == true
        val technicianEmail = jObj.getString("technician_email")

        return PelveFenItem(
            id,
            code,
            status,
            requestDateTime,
            assistanceType,
            timeSlot,
            productType,
            device,
            country,
            phone,
            callUrl,
            isCallAvailable,
            technicianEmail
        )
    }

    override fun serialize(
        src: PelveFenItem?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        if (src == null) return JsonNull.INSTANCE

        return JsonObject().apply {
            addProperty("id", src.id)
            addProperty("code", src.code)
            // Only the status value string is written. On re-reading, deserialize finds a string,
            // not an object, and rebuilds it as LocalizedText(value).
            addProperty("status", src.status.value)
            // A null requestDateTime makes addProperty store JsonNull for this key.
            addProperty("request_date_time", src.requestDateTime?.let {
                DateUtils.isoOffsetUtcFormat.format(it.time)
            })
            // References are flattened to a single string each, so nested labels are not written.
            // A null reference becomes JsonNull.
            addProperty("assistance_type", src.assistanceType?.name)
            addProperty("time_slot", src.timeSlot?.value)
            addProperty("product_type", src.productType?.name)
            addProperty("device", src.device?.name)
            addProperty("country", src.country?.name)
            addProperty("phone", src.phone)
            addProperty("call_url", src.callUrl)
            // Always written as a boolean, since isCallAvailable is never null after deserialize.
            addProperty("is_call_available", src.isCallAvailable)
            addProperty("technician_email", src.technicianEmail)
        }
    }
}
