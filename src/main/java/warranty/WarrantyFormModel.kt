/*
 * Holds the editable state of the extended warranty form and raises a data binding change each
 * time a field is set, so bound views refresh. It can be filled from a directory contact or from
 * an existing WarrantyProfile, checked with isValid, and turned back into a WarrantyProfile. The
 * selected UserType decides which fields count: sales units use the abacus code, the five business
 * types add the company, and end users use company and full address instead. Both load methods
 * finish with a whole-object change.
 */
package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import app.graph.GraphUser
import app.util.hasText

/**
 * The model for the warranty insertion form.
 * The numbers passed to the registry are the data binding property ids.
 */
class WarrantyFormModel : Observable {

    /**
     * Not bound to the view, so it raises no change; it only carries the profile id from
     * loadFromWarrantyProfile through to toWarrantyProfile, staying null for a new profile.
     */
    var id: String? = null

    /**
     * The chosen dealer; its code becomes the profile country, and while it is null isValid
     * returns false.
     */
    var dealer: ObservableItem? = null
        set(value) {
            field = value
            // Notifies only after the field is stored, so callbacks that read the property see the
            // new value.
            callbacks.notifyChange(this, 30)
        }

    var nameFirst: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 62)
        }

    var nameLast: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 63)
        }

    var email: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 39)
        }

    /**
     * Changing the type clears no other field; values the new type does not use stay in the form
     * but are dropped by toWarrantyProfile.
     */
    var type: UserType = UserType.ABB_SALES_UNIT
        set(value) {
            field = value
            callbacks.notifyChange(this, 122)
        }

    var company: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 25)
        }

    var address: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 4)
        }

    var city: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 21)
        }

    var state: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 113)
        }

    var zipCode: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 131)
        }

    var abacusCode: String = ""
        set(value) {
            field = value
            callbacks.notifyChange(this, 1)
        }

    /**
     * Build the form into a profile object.
     */
    fun toWarrantyProfile(): WarrantyProfile {
        // Fields outside the type's set are written as null rather than carried over, so an
        // END_USER form holding abacusCode "X1" gives a profile with abacusCode null. Each branch
        // uses dealer!!, which throws when no dealer is set, so isValid should pass first.
        return when (type) {
            UserType.ABB_SALES_UNIT -> {
                WarrantyProfile(
                    id = id,
                    nameFirst = nameFirst,
                    nameLast = nameLast,
                    email = email,
                    country = dealer!!.code,
                    type = type,
                    company = null,
                    address = null,
                    city = null,
                    state = null,
                    zipCode = null,
                    abacusCode = abacusCode,
                )
            }
            // Business types keep company and abacus code but no address fields.
            UserType.PANEL_BUILDER,
            UserType.OEM,
            UserType.WHOLESALER,
            UserType.UTILITY,
            UserType.SYSTEM_INTEGRTOR -> {
                WarrantyProfile(
                    id = id,
                    nameFirst = nameFirst,
                    nameLast = nameLast,
                    email = email,
                    country = dealer!!.code,
                    type = type,
                    company = company,
                    address = null,
                    city = null,
                    state = null,
                    zipCode = null,
                    abacusCode = abacusCode,
                )
            }
            // End users keep the full address and company, and their abacus code is always null.
            UserType.END_USER -> {
                WarrantyProfile(
                    id = id,
                    nameFirst = nameFirst,
                    nameLast = nameLast,
                    email = email,
                    country = dealer!!.code,
                    type = type,
                    company = company,
                    address = address,
                    city = city,
                    state = state,
                    zipCode = zipCode,
                    abacusCode = null,
                )
            }
        }
    }

    /**
     * Load info from a contact.
     */
    fun updateFromContact(contact: GraphUser?) {
        // A null contact leaves the form untouched; a missing given name, surname or mail becomes
        // an empty string, clearing any earlier value.
        if (contact != null) {
            nameFirst = contact.givenName ?: ""
            nameLast = contact.surname ?: ""
            email = contact.mail ?: ""
            notifyChange()
        }
    }

    /**
     * Load info from the warranty profile.
     */
    fun loadFromWarrantyProfile(profile: WarrantyProfile?) {
        if (profile != null) {
            id = profile.id
            nameFirst = profile.nameFirst
            nameLast = profile.nameLast
            email = profile.email
            // The profile stores only the country code, so the dealer is rebuilt as a new
            // ObservableItem from that code alone.
            dealer = ObservableItem(profile.country)
            type = profile.type
            // Nulls kept for fields the profile's type does not use become empty strings, the
            // form's unset value.
            company = profile.company ?: ""
            address = profile.address ?: ""
            city = profile.city ?: ""
            state = profile.state ?: ""
            zipCode = profile.zipCode ?: ""
            abacusCode = profile.abacusCode ?: ""
            notifyChange()
        }
    }

    /**
     * Check that the contact form is valid.
     */
    fun isValid() : Boolean {
        // Requires a dealer, then checks only the fields toWarrantyProfile keeps for the type;
        // names and email are not checked here. Each && chain stops at the first field failing
        // hasText.
        val pass = when {
            dealer != null -> {
                when (type) {
                    UserType.ABB_SALES_UNIT -> {
                        // Check that the abacus code is filled in
                        hasText(abacusCode)
                    }
                    UserType.PANEL_BUILDER,
                    UserType.OEM,
                    UserType.WHOLESALER,
                    UserType.UTILITY,
                    UserType.SYSTEM_INTEGRTOR -> {
                        // Check that company name and abacus code are filled in
                        hasText(company) && hasText(abacusCode)
                    }
                    UserType.END_USER -> {
                        // Check that company name, address, city, state and zip code are filled in
                        hasText(company) && hasText(address) && hasText(city) && hasText(state) && hasText(zipCode)
                    }
                }
            }
            else -> false
        }

        return pass
    }

    /**
     * Inform the ui that something has changed in the form.
     */
    fun notifyChange() {
        // Property id 0 is the data binding id for all properties, so every bound expression on
        // this model is evaluated again.
        callbacks.notifyChange(this, 0)
    }

    /**
     * Declared after the fields, which causes no problem: initializers fill the backing fields
     * without calling the setters, so the registry is only used after construction.
     */
    private val callbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Null callbacks are ignored instead of being registered.
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }
}
