/*
 * Gson-mapped contact details of a plant technician: name, surname, company, email and phone. Each
 * is a nullable string that stays null when its key is missing, and @Keep preserves the fields for
 * reflective mapping.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class for PlantInfo.Technician.
 */
@Keep
class EkipDevicePlantInfoTechnician {

    @SerializedName("technicianName")
    var technicianName: String? = null

    @SerializedName("technicianSurname")
    var technicianSurname: String? = null

    @SerializedName("technicianCompany")
    var technicianCompany: String? = null

    @SerializedName("technicianEmail")
    var technicianEmail: String? = null

    @SerializedName("technicianPhone")
    var technicianPhone: String? = null
}
