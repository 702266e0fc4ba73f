package com.zenrevo.ecmobile.ecmobileandroid.models.diana

import androidx.annotation.Keep
import app.diana.report.ReliabilityReport
import pe.c_2

/**
 * Deserialized maintenance prediction.
 */
@Keep
class DianaDeviceMaintenancePrediction {

    @c_2("title")
    var title: String? = null

    @c_2("deviceDiagnostics")
    var deviceDiagnostics: ReliabilityReport? = null

}
