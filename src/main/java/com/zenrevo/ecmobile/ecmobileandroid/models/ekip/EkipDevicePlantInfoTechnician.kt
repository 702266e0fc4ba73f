package com.zenrevo.ecmobile.ecmobileandroid.models.ekip

import androidx.annotation.Keep
import pe.c_2

/**
 * Model class for PlantInfo.Technician.
 */
@Keep
class EkipDevicePlantInfoTechnician {

    @c_2("technicianName")
    var technicianName: String? = null

    @c_2("technicianSurname")
    var technicianSurname: String? = null

    @c_2("technicianCompany")
    var technicianCompany: String? = null

    @c_2("technicianEmail")
    var technicianEmail: String? = null

    @c_2("technicianPhone")
    var technicianPhone: String? = null
}
