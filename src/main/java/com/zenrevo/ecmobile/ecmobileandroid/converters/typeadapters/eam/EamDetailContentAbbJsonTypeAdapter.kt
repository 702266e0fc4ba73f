/*
 * Turns a JSON object into a fresh DeviceInfo by copying seven keys onto its mutable properties,
 * three read as booleans and four as strings. A null or non-object element gives null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.eam

import app.devicedata.DeviceInfo
import app.util.asJsonObjectOrNull
import app.util.getBoolean
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

object EamDetailContentAbbJsonTypeAdapter : AbbJsonTypeAdapter<DeviceInfo> {

    override fun serialize(src: DeviceInfo?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): DeviceInfo? {
        // No key is required by this code, so the object is built from whatever getBoolean and
        // getString return for each key.
        return json.asJsonObjectOrNull()?.run {
            // The JSON keys differ from the properties they fill: "plantId" lands in serial,
            // "deviceId" in model and "message" in code. Both sides must change together.
            DeviceInfo().apply {
                enabled = getBoolean("isCBPresent")
                label = getString("webPageURL")
                active = getBoolean("isMaintenanceActive")
                pending = getBoolean("isSuccess")
                code = getString("message")
                model = getString("deviceId")
                serial = getString("plantId")
            }
        }
    }
}
