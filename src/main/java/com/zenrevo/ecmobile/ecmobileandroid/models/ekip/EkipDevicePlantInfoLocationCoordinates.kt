package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import android.location.Location
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class for PlantInfo.Location.Coordinates.
 */
@Keep
class EkipDevicePlantInfoLocationCoordinates {

    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    /**
     * Transforms the coordinates based on available values.
     * If either the latitude or the longitude value is missing, `null` is returned.
     */
    fun toLocation(): Location? {
        // The return inside the nested lets exits the function, so the Location is built only when
        // both values are non-null.
        latitude?.let { lat ->
            longitude?.let { lon ->
                return Location("DATA").apply {
                    // Inside apply, latitude and longitude refer to the Location being built, not
                    // to this class's fields.
                    latitude = lat
                    longitude = lon
                }
            }
        }
        return null
    }
}
