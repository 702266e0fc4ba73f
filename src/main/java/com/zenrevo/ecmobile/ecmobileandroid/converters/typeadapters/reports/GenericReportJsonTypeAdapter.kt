/*
 * Reads and writes reports declared under one generic DeviceGroup type by choosing a concrete
 * report class and letting the Gson context do the conversion. Reading checks the root object's
 * DeviceDescriptor to choose between ReportOther and ReportEkipFile. Writing uses the value's
 * runtime class instead. Any other input comes out as null or JsonNull.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.reports

import app.device.model.DeviceGroup
import app.device.model.DeviceSection
import app.device.model.ItemGroup
import app.device.model.KeyValueSource
import app.device.model.NamedItem
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import report.ekip.ReportEkipFile
import app.report.ReportOther

object GenericReportJsonTypeAdapter :
    AbbJsonTypeAdapter<DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>?> {
    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>? {
        // Input that is not a JSON object, JsonNull included, yields null here.
        return json?.let {
            if (it.isJsonObject) it.asJsonObject else null
        }?.let { rootJsonObject ->
            // An empty device descriptor marks a non-Ekip report
            rootJsonObject.getString("DeviceDescriptor")?.let {
                // When getString yields null, the chain stops and the method returns null, so
                // neither report class is tried.
                if (it == "") ReportOther::class.java else ReportEkipFile::class.java
            }?.let {
                // Passing the chosen concrete class makes the context use that class's own
                // conversion instead of this generic one.
                context.deserialize<DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>>(
                    rootJsonObject,
                    it
                )
            }
        }
    }

    /**
     * A null src, or any DeviceGroup that is neither report class, is written as JsonNull and
     * cannot be read back as a report.
     */
    override fun serialize(
        src: DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        when (src) {
            is ReportEkipFile -> context.serialize(src, ReportEkipFile::class.java)
            is ReportOther -> context.serialize(src, ReportOther::class.java)
            else -> JsonNull.INSTANCE
        }
}
