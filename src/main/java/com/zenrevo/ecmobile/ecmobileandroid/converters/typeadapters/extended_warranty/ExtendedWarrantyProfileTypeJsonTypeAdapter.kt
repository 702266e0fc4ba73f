/*
 * Gives UserType a singleton adapter with Gson-style serialize and deserialize signatures, so it
 * can be registered with the other warranty adapters. The profile adapter does not use it and
 * reads and writes the type through its code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.extended_warranty

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import warranty.UserType

object ExtendedWarrantyProfileTypeJsonTypeAdapter : AbbJsonTypeAdapter<UserType> {

    override fun serialize(src: UserType?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        TODO("Not yet implemented")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): UserType? =
        null
}
