package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import pe.c_2

/**
 * Model class for PlantInfo.PowerPlant.
 */
@Keep
class EkipDevicePlantInfoPowerPlant {

    /**
     * Each value is a nullable Int, so a missing value stays null rather than 0.
     */
    @c_2("capacity")
    var capacity: Int? = null

    @c_2("contractual")
    var contractual: Int? = null

    @c_2("standardPrice")
    var standardPrice: Int? = null
}
