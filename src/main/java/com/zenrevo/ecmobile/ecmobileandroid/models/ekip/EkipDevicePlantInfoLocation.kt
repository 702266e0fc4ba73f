/*
 * Gson-mapped plant location with address fields, time zone fields, a display name and nested
 * coordinates. Every field is nullable and stays null when its key is missing. @Keep stops code
 * shrinking from removing or renaming the fields that Gson fills by reflection.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class for PlantInfo.Location.
 */
@Keep
class EkipDevicePlantInfoLocation {

    @SerializedName("zone")
    var zone: String? = null

    @SerializedName("streetAddress")
    var streetAddress: String? = null

    @SerializedName("postalCode")
    var postalCode: String? = null

    @SerializedName("countryCode")
    var countryCode: String? = null

    @SerializedName("timeZoneCode")
    var timeZoneCode: String? = null

    @SerializedName("timeZoneDescription")
    var timeZoneDescription: String? = null

    /**
     * This is filled from a nested JSON object. Its toLocation gives null unless both latitude and
     * longitude are present.
     */
    @SerializedName("coordinates")
    var coordinates: EkipDevicePlantInfoLocationCoordinates? = null

    @SerializedName("name")
    var name: String? = null

}
