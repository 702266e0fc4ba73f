/*
 * Gson-mapped single point of a reliability prediction: a time, a label and a total reliability
 * value. Each field stays null when its key is missing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.diana

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Deserialized value for the reliability prediction.
 */
@Keep
class DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime {

    @SerializedName("time")
    var time: Calendar? = null

    @SerializedName("label")
    var label: String? = null

    /**
     * This is a boxed Float, so a missing key stays null and is not read as zero.
     */
    @SerializedName("totalReliability")
    var totalReliability: Float? = null
}
