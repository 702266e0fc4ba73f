package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import pe.c_2

/**
 * Model class for PlantInfo.Location.
 */
@Keep
class EkipDevicePlantInfoLocation {

    @c_2("zone")
    var zone: String? = null

    @c_2("streetAddress")
    var streetAddress: String? = null

    @c_2("postalCode")
    var postalCode: String? = null

    @c_2("countryCode")
    var countryCode: String? = null

    @c_2("timeZoneCode")
    var timeZoneCode: String? = null

    @c_2("timeZoneDescription")
    var timeZoneDescription: String? = null

    /**
     * Use toLocation() on this value to get an Android Location. It is null unless both
     * coordinates are set.
     */
    @c_2("coordinates")
    var coordinates: EkipDevicePlantInfoLocationCoordinates? = null

    @c_2("name")
    var name: String? = null

}
