/*
 * Holds one assistance request with every field optional. It flattens that request into a
 * PelveFenItem summary, filling fallbacks for status and call availability and taking two entries
 * out of the expert map.
 */
package app.pelvefen.model

import java.util.Calendar

data class PelveFenScheduleData(
    val id: String? = null,
    val code: String? = null,

    val requestor: String? = null,
    val assistanceType: AssistanceTypes.AssistanceType? = null,
    val timeSlot: LabelSet.LabelledValue? = null,
    val productType: ProductTypes.ProductType? = null,
    val device: Devices.Device? = null,
    val userPreferredDatetime: Calendar? = null,
    val country: Countries.Country? = null,
    val phone: String? = null,

    val isPaid: Boolean? = null,
    val status: LocalizedText? = null,
    val serviceExpert: Map<String, String>? = null,
    val note: String? = null,
    val createdDatetime: String? = null,
    val modifiedDatetime: String? = null
) {

    /**
     * A missing status becomes LocalizedText("NONE") and a missing isPaid becomes false. callUrl
     * and technicianEmail stay null when serviceExpert is null or lacks the "acty_link" or
     * "user_email" key.
     */
    fun toSummary(): PelveFenItem = PelveFenItem(
        id = id,
        code = code,
        status = status ?: LocalizedText("NONE"),
        requestDateTime = userPreferredDatetime,
        assistanceType = assistanceType,
        timeSlot = timeSlot,
        productType = productType,
        device = device,
        country = country,
        phone = phone,
        callUrl = serviceExpert?.get("acty_link"),
        isCallAvailable = isPaid ?: false,
        technicianEmail = serviceExpert?.get("user_email")
    )

}
