/*
 * Value object for an extended warranty user profile, usually built by WarrantyFormModel, whose
 * nullable fields hold null where the user type does not use them. It compares and hashes by all
 * twelve constructor fields and keeps binding listeners in a registry that takes no part in
 * equality.
 */
package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * Extended warranty user profile.
 */
class WarrantyProfile(
    val id: String?,
    val nameFirst: String,
    val nameLast: String,
    val email: String,
    val country: String,
    val type: UserType,
    val company: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val abacusCode: String?,
) : Observable {
    /**
     * Listeners for the Observable contract; kept out of equals, hashCode and toString.
     */
    private val callbacks = PropertyChangeRegistry()
    
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }

    /**
     * Two profiles with the same twelve field values are equal even if they hold different
     * listeners; null matches only null, so a null company differs from an empty one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarrantyProfile) return false

        if (id != other.id) return false
        if (nameFirst != other.nameFirst) return false
        if (nameLast != other.nameLast) return false
        if (email != other.email) return false
        if (country != other.country) return false
        if (type != other.type) return false
        if (company != other.company) return false
        if (address != other.address) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (zipCode != other.zipCode) return false
        if (abacusCode != other.abacusCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same twelve fields as equals with the multiplier 31, using 0 for each null, so
        // equal profiles always give equal hash codes.
        var result = id?.hashCode() ?: 0
        result = 31 * result + nameFirst.hashCode()
        result = 31 * result + nameLast.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        result = 31 * result + (abacusCode?.hashCode() ?: 0)
        return result
    }
    
    /**
     * Lists all twelve fields under the label ExtendedWarrantyProfile, with null fields printed as
     * "null"; the registry is left out.
     */
    override fun toString() = "ExtendedWarrantyProfile(id=$id, nameFirst=$nameFirst, nameLast=$nameLast, email=$email, country=$country, type=$type, company=$company, address=$address, city=$city, state=$state, zipCode=$zipCode, abacusCode=$abacusCode)"
}
