/*
 * Fills the Gson adapter slot for DianaDeviceRemainingLife, and its deserialize ignores its input
 * entirely.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.diana

import app.diana.report.DianaDeviceRemainingLife
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

/**
 * Because deserialize returns null whatever the JSON holds, any DianaDeviceRemainingLife field
 * that Gson fills through this adapter ends up null.
 */
object DianaDeviceRemainingLifeJsonTypeAdapter : AbbJsonTypeAdapter<DianaDeviceRemainingLife> {

    override fun serialize(
        remainingLife: DianaDeviceRemainingLife?,
        type: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        TODO("Not yet implemented")
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext
    ): DianaDeviceRemainingLife? {
        // No parsing is done; always yields null
        return null
    }
}
