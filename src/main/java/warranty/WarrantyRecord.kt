/*
 * Holds one registered warranty's codes, product type and expiration date, and classifies it
 * against a given moment. getStatus returns a pair made of a status string resource id and a
 * matching color resource id. Equality covers all four fields.
 */
package warranty

import it.abb.ekipconnect.R
import java.util.Calendar

class WarrantyRecord(val commercialCode: String, val serialNumber: String, val productType: String, val expirationDate: Calendar) {
    /**
     * Compares only millisecond instants, so the calendars' time zones don't affect the result.
     * Zero or less remaining is expired, up to 30 days is near expiring, and more is active. For
     * example, 10 days left is 864,000,000 ms, which is within the 2,592,000,000 ms limit, so the
     * result is near expiring.
     */
    fun getStatus(now: Calendar): Pair<Int, Int> {
        // The difference is negative once now is past the expiration.
        val diffMillis = expirationDate.timeInMillis - now.timeInMillis

        val safeId: Int
        val safeColorId: Int

        if (diffMillis <= 0) {
            //Out of warranty
            safeId = R.string.extended_warranty_warranty_status_expired
            safeColorId = R.color.extended_warranty_warranty_status_expired
        }
        else if (diffMillis <= 30L * 24 * 60 * 60 * 1000) {
            //30 days for expiration
            //Almost expiring
            safeId = R.string.extended_warranty_warranty_status_near_expiring
            safeColorId = R.color.extended_warranty_warranty_status_near_expiring
        }
        else {
            // Active
            safeId = R.string.extended_warranty_warranty_status_active
            safeColorId = R.color.extended_warranty_warranty_status_active
        }

        return Pair(safeId, safeColorId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarrantyRecord) return false

        if (commercialCode != other.commercialCode) return false
        if (serialNumber != other.serialNumber) return false
        if (productType != other.productType) return false
        // Calendar equality also compares calendar settings such as the time zone, so two records
        // with the same instant in different zones are unequal.
        if (expirationDate != other.expirationDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commercialCode.hashCode()
        result = 31 * result + serialNumber.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + expirationDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExtendedWarrantyRecord(commercialCode=$commercialCode, serialNumber=$serialNumber, productType=$productType, expirationDate=$expirationDate)"
    }
}
