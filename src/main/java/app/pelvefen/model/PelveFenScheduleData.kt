package app.pelvefen.model

import java.util.Calendar

/**
 * Fields the server fills (id, code, status, timestamps) stay null when this is built by
 * ScheduleBuilder.
 */
data class PelveFenScheduleData(
    val id: String? = null,
    val code: String? = null,

    val requestor: String? = null,
    val assistanceType: AssistanceTypes.AssistanceType? = null,
    val timeSlot: LabelledValueList.LabelledValue? = null,
    val productType: ProductTypes.ProductType? = null,
    val device: Devices.Device? = null,
    val userPreferredDatetime: Calendar? = null,
    val country: Countries.Country? = null,
    val phone: String? = null,

    val isPaid: Boolean? = null,
    val status: AssistanceStatus? = null,
    val serviceExpert: Map<String, String>? = null,
    val note: String? = null,
    val createdDatetime: String? = null,
    val modifiedDatetime: String? = null
) {

    /**
     * Missing status becomes "NONE" and missing isPaid becomes false. The call link and expert
     * email are null when the map or its key is absent.
     */
    fun toSummary(): PelveFenItem = PelveFenItem(
        id = id,
        code = code,
        status = status ?: AssistanceStatus("NONE"),
        userPreferredDatetime = userPreferredDatetime,
        assistanceType = assistanceType,
        timeSlot = timeSlot,
        productType = productType,
        device = device,
        country = country,
        phone = phone,
        joinCallUrl = serviceExpert?.get("acty_link"),
        isPaid = isPaid ?: false,
        serviceExpertEmail = serviceExpert?.get("user_email")
    )

}
