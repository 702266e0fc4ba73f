/*
 * Gson-mapped model that pairs a title with a ReliabilityReport. Both fields stay null when their
 * keys are missing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.diana

import androidx.annotation.Keep
import app.diana.report.ReliabilityReport
import com.google.gson.annotations.SerializedName

/**
 * Deserialized maintenance prediction.
 */
@Keep
class DianaDeviceMaintenancePrediction {

    @SerializedName("title")
    var title: String? = null

    /**
     * Gson fills this nested object from the "deviceDiagnostics" JSON object.
     */
    @SerializedName("deviceDiagnostics")
    var deviceDiagnostics: ReliabilityReport? = null

}
