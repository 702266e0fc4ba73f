/*
 * Gson-mapped power plant figures: capacity, contractual value and standard price. Each is a
 * nullable Int that stays null when its key is missing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class for PlantInfo.PowerPlant.
 */
@Keep
class EkipDevicePlantInfoPowerPlant {

    @SerializedName("capacity")
    var capacity: Int? = null

    @SerializedName("contractual")
    var contractual: Int? = null

    @SerializedName("standardPrice")
    var standardPrice: Int? = null
}
