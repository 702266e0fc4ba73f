package com.zenrevo.ecmobile.ecmobileandroid.models.diana

import androidx.annotation.Keep
import pe.c_2
import java.util.Calendar

/**
 * Deserialized value for the reliability prediction.
 */
@Keep
class DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime {

    /**
     * All fields start as null. Callers must handle a missing time, label or reliability.
     */
    @c_2("time")
    var time: Calendar? = null

    @c_2("label")
    var label: String? = null

    @c_2("totalReliability")
    var totalReliability: Float? = null
}
