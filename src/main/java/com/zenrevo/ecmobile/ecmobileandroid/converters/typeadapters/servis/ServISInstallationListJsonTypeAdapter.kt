/*
 * Deserializes a JSON object holding an "Installations" array into a ServISInstallationList. It
 * hands the array to the Gson context so that each element is converted by whatever adapter the
 * context has for ServISInstallation. A non-object, or a missing or non-array "Installations",
 * gives null. An empty array gives a list object that wraps null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.servis

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import servis.ServISInstallation
import servis.ServISInstallationList
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type

/**
 * Deserializer for [ServISInstallationList].
 */
object ServISInstallationListJsonTypeAdapter : AbbJsonTypeAdapter<ServISInstallationList> {

    /**
     * The TypeToken keeps the generic element type, which erasure would otherwise lose, so the
     * context knows to build ServISInstallation elements.
     */
    private val listType = object : TypeToken<List<ServISInstallation>?>() {}.type

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ServISInstallationList? =
            json?.takeIf { it.isJsonObject }?.asJsonObject?.let { jo ->
                if (!jo.has("Installations") ||
                        !jo.get("Installations").isJsonArray) {
                    // Null here means the shape was wrong, which is distinct from the empty-array
                    // case below.
                    return@let null
                }
                // ...then instantiate the list
                (context.deserialize(jo.get("Installations"), listType) as List<ServISInstallation>)
                        .takeIf { !it.isNullOrEmpty() }
                        ?.let(::ServISInstallationList) ?: ServISInstallationList(null)
            }

    /**
     * The source is ignored, and only JSON null is ever written.
     */
    override fun serialize(
            src: ServISInstallationList?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
    ): JsonElement = JsonNull.INSTANCE
}
