package warranty

import java.util.Calendar

/**
 * Class to create the object containing all product informations needed for the extended warranty.
 *
 * @property extensionId identifier of the product used to extend warranty.
 * @property registrationCode a code identifying the product.
 * @property application selected application field by the user.
 * @property expirationDate the expiration date of the Extended Warranty created.
 */
class ExtendedWarrantyProductInfo(
    val extensionId: String?,
    val registrationCode: String?,
    val application: ApplicationType?,
    val expirationDate: Calendar?
) {

    /**
     * Two instances are equal only when all four fields are equal; two nulls count as equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is ExtendedWarrantyProductInfo) {
            return false
        }

        if (extensionId != o.extensionId) {
            return false
        }

        if (registrationCode != o.registrationCode) {
            return false
        }

        if (application != o.application) {
            return false
        }

        // Calendar equality also compares settings such as time zone, so the same instant in
        // different zones is not equal.
        if (expirationDate != o.expirationDate) {
            return false
        }

        return true
    }

    /**
     * Uses the same four fields as equals, so equal instances get equal hashes. A null field
     * contributes 0, and 31 combines the fields in order.
     */
    override fun hashCode(): Int {
        var result = extensionId?.hashCode() ?: 0
        result = 31 * result + (registrationCode?.hashCode() ?: 0)
        result = 31 * result + (application?.hashCode() ?: 0)
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExtendedWarrantyProductInformations(extensionId=$extensionId, registrationCode=$registrationCode, application=$application, expirationDate=$expirationDate)"
    }
}
