/*
 * Represents one assistance request with its status, request time, assistance type, time slot,
 * product type, device, country, contact and call details. Items sort by request time alone.
 * equals and hashCode cover all thirteen properties, including the two mutable ones.
 */
package app.pelvefen.model

import app.pelvefen.model.AssistanceTypes.AssistanceType
import app.pelvefen.model.Countries.Country
import app.pelvefen.model.Devices.Device
import app.pelvefen.model.ProductTypes.ProductType
import app.pelvefen.model.LabelSet.LabelledValue
import app.util2.DateUtils
import java.util.Calendar

class PelveFenItem(
    val id: String?,
    val code: String?,
    val status: LocalizedText,
    val requestDateTime: Calendar?,
    val assistanceType: AssistanceType?,
    val timeSlot: LabelledValue?,
    val productType: ProductType?,
    val device: Device?,
    val country: Country?,
    val phone: String?,
    val callUrl: String?,
    var isCallAvailable: Boolean,
    var technicianEmail: String?,
) : Comparable<PelveFenItem> {

    // Newest requests first; requests without a date come last
    override fun compareTo(other: PelveFenItem): Int {

        // Example: with a at 2000 ms and b at 1000 ms, a.compareTo(b) compares 1000 to 2000 and
        // gives -1, so a sorts first. A null time maps to Long.MIN_VALUE, and two null times
        // compare as 0. Items with equal times compare as 0 even when equals is false.
        return (other.requestDateTime?.timeInMillis ?: Long.MIN_VALUE)
            .compareTo(requestDateTime?.timeInMillis ?: Long.MIN_VALUE)
    }

    /**
     * Recomputed on every read. It formats the calendar's Date with the shared DateUtils format,
     * or returns "---" when there is no request time.
     */
    val formattedRequestDateTime get() = requestDateTime?.let { DateUtils.dateTimeMediumFormat.format(it.time) } ?: "---"

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is PelveFenItem) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (status != other.status) return false
        if (requestDateTime != other.requestDateTime) return false
        if (assistanceType != other.assistanceType) return false
        if (timeSlot != other.timeSlot) return false
        if (productType != other.productType) return false
        if (device != other.device) return false
        if (country != other.country) return false
        if (phone != other.phone) return false
        if (callUrl != other.callUrl) return false
        if (isCallAvailable != other.isCallAvailable) return false
        if (technicianEmail != other.technicianEmail) return false

        return true
    }

    override fun hashCode(): Int {

        // Nullable fields hash to 0 when null. isCallAvailable and technicianEmail are mutable and
        // included here, so setting them changes the hash. Do not change them while the item is a
        // key in a hash-based set or map.
        var result = id.hashCode()

        result = 31 * result + code.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + requestDateTime.hashCode()
        result = 31 * result + assistanceType.hashCode()
        result = 31 * result + timeSlot.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + callUrl.hashCode()
        result = 31 * result + (if (isCallAvailable) 1 else 0)
        result = 31 * result + technicianEmail.hashCode()

        return result
    }

    override fun toString(): String {
        return "PelveFenItem2(id=$id, code=$code, status=$status, requestDateTime=$requestDateTime," +
                " assistanceType=$assistanceType, timeSlot=$timeSlot, productType=$productType, device=$device," +
                " country=$country, phone=$phone, callUrl=$callUrl, isCallAvailable=$isCallAvailable," +
                " technicianEmail=$technicianEmail)"
    }
}
