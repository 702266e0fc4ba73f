/*
 * Keeps the state of a warranty extension request built from one product detail and one user
 * profile, and reports changes to registered callbacks through a PropertyChangeRegistry. Callers
 * read and write values either by FormProperty key or through typed getters and setters. Every
 * setter stores its value and then sends one or more integer property ids to the callbacks.
 * Choosing an extension through setPropertyValue also fills in the order flag, the years, an
 * expiration date derived from the production date, the commercial code and the extension name.
 * isFormValid checks only owner data, while isReadyToSubmit adds product, extension,
 * required-check and condition-acceptance rules.
 */
package warranty

import android.util.Patterns
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyDetail
import it.abb.ekipconnect.R
import java.text.SimpleDateFormat
import java.util.Calendar

class WarrantyForm(prodDetail: ExtendedWarrantyDetail, user: WarrantyProfile): Observable {
    /**
     * These keys drive the generic accessors, but each accessor handles only some of them. For
     * example, PRODUCT_CATEGORY can be read but is ignored by setPropertyValue.
     */
    enum class FormProperty {
        OWNER_THIRD_PARTY, OWNER_COMPANY, OWNER_ADDRESS, OWNER_COUNTRY, OWNER_STATE, OWNER_CITY,
        OWNER_POSTAL_CODE, OWNER_EMAIL,
        PRODUCT_CATEGORY, PRODUCT_TYPE, PRODUCT_SERIAL_NUMBER, PRODUCT_WARRANTY_EXTENSION,
        PRODUCT_ORDER_NEEDED, PRODUCT_WARRANTY_YEARS, PRODUCT_WARRANTY_EXPIRATION,
        PRODUCT_COMMERCIAL_CODE,
        APPLICATION_TYPE, APPLICATION_CONSTRAINT,
        CONDITION_ACCEPTANCE,
    }

    /**
     * label and url hold string resource ids, and url is null when a condition has no link. equals
     * and hashCode include the mutable accepted flag, so an item's hash changes when it is
     * toggled. Don't change it while it is a key in a hashed collection.
     */
    class ConditionItem(val label: Int, val url: Int?, var accepted: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConditionItem) return false
            if (label != other.label) return false
            if (url != other.url) return false
            if (accepted != other.accepted) return false
            return true
        }

        override fun hashCode(): Int {
            // Fields are combined with the usual 31 multiplier, and a null url counts as 0.
            var result = label.hashCode()
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + if (accepted) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ConditionAcceptance(label=$label, url=$url, value=$accepted)"
        }
    }

    /**
     * This one registry is shared by every setter. Callbacks added through
     * addOnPropertyChangedCallback receive notifyChange(this, id) calls.
     */
    private val observers = PropertyChangeRegistry()

    /**
     * The list always holds three conditions, all unaccepted at start. Only their accepted flags
     * change, through setPropertyValue with CONDITION_ACCEPTANCE and an index from 0 to 2.
     */
    private val conditionAcceptances = listOf(
        ConditionItem(
            R.string.extended_warranty_purchase_conditions_general,
            R.string.extended_warranty_purchase_conditions_general_url,
            false
        ),
        ConditionItem(
            R.string.extended_warranty_purchase_conditions_extended_warranty,
            R.string.extended_warranty_purchase_conditions_extended_warranty_url,
            false
        ),
        ConditionItem(
            R.string.extended_warranty_purchase_conditions_ita_law,
            null,
            false
        )
    )

    /**
     * Holds one flag per entry of the current application type's requiredChecks and is rebuilt by
     * setApplicationType. The initial CHEMICAL value is assigned without that setter, so this list
     * stays empty until setApplicationType runs.
     */
    private val requiredChecks = mutableListOf<Boolean>()

    private var applicationType = ApplicationType.CHEMICAL

    private var orderNeeded = false

    private var ownerAddress = ""

    private var ownerCity = ""

    private var ownerCompany = ""

    /**
     * Null means no country was chosen, which isFormValid rejects when owner data is required.
     */
    private var ownerCountry: ObservableItem? = null

    private var ownerEmail = ""

    private var ownerPostalCode = ""

    private var ownerState = ""

    private var productCommercialCode = ""

    private var productSerialNumber = ""

    private var thirdParty = false

    /**
     * Stays null until an extension is chosen while a production date is known. getStringValue
     * then shows "---".
     */
    private var warrantyExpiration: Calendar? = null

    private var warrantyExtensionName = ""

    /**
     * 0 means no extension. getStringValue turns any value of 0 or less into an empty string.
     */
    private var warrantyYears = 0

    private var productionDate: Calendar? = null

    //Product details
    private val productCategory = prodDetail.productCategory!!

    /**
     * Category and type are read once with !!, so a detail without either throws
     * NullPointerException during construction. Both stay fixed for the form's lifetime.
     */
    private val productType = prodDetail.productType!!

    /**
     * Captured once from the profile; isFormValid decides from it whether owner data is checked.
     */
    private val userType = user.type

    /**
     * The production date is stored first, so a later extension choice can compute an expiration.
     * The commercial code and serial number must be non-null or !! throws. Any notifications sent
     * here reach no callback, because none can be added before construction ends.
     */
    init {
        setProductionDate(prodDetail.productProductionDate)
        setProductCommercialCode(prodDetail.productCommercialCode!!)
        setProductSerialNumber(prodDetail.productSerialNumber!!)
    }

    /**
     * Whether the given property can be edited
     */
    fun isEditable(property: FormProperty): Boolean {
        // Product fields are never editable, and each owner field follows thirdParty. All other
        // keys, including OWNER_THIRD_PARTY, the extension and the application type, are always
        // editable.
        return when(property) {
            FormProperty.PRODUCT_CATEGORY, FormProperty.PRODUCT_TYPE, FormProperty.PRODUCT_SERIAL_NUMBER,
            FormProperty.PRODUCT_WARRANTY_YEARS, FormProperty.PRODUCT_WARRANTY_EXPIRATION,
            FormProperty.PRODUCT_COMMERCIAL_CODE -> false
            FormProperty.OWNER_COMPANY -> isOwnerCompanyEnabled()
            FormProperty.OWNER_ADDRESS -> isOwnerAddressEnabled()
            FormProperty.OWNER_COUNTRY -> isOwnerCountryEnabled()
            FormProperty.OWNER_STATE -> isOwnerStateEnabled()
            FormProperty.OWNER_CITY -> isOwnerCityEnabled()
            FormProperty.OWNER_POSTAL_CODE -> isOwnerPostalCodeEnabled()
            FormProperty.OWNER_EMAIL -> isOwnerEmailEnabled()
            else -> true
        }
    }

    /**
     * For CONDITION_ACCEPTANCE the index must be 0 to 2, or the list access throws. For
     * APPLICATION_CONSTRAINT an out-of-range index returns null instead. Non-boolean keys return
     * null.
     */
    fun getBooleanValue(property: FormProperty, index: Int): Boolean? {
        return when(property) {
            FormProperty.OWNER_THIRD_PARTY -> thirdParty
            FormProperty.PRODUCT_ORDER_NEEDED -> orderNeeded
            FormProperty.CONDITION_ACCEPTANCE -> conditionAcceptances[index].accepted
            FormProperty.APPLICATION_CONSTRAINT -> if (index in requiredChecks.indices) { requiredChecks[index] } else { null }
            else -> null
        }
    }

    /**
     * OWNER_COUNTRY and the boolean keys fall to the else branch and give null; read the country
     * through getOwnerCountry.
     */
    fun getStringValue(property: FormProperty, index: Int = -1): String? {
        return when(property) {
            FormProperty.OWNER_COMPANY -> ownerCompany
            FormProperty.OWNER_ADDRESS -> ownerAddress
            FormProperty.OWNER_STATE -> ownerState
            FormProperty.OWNER_CITY -> ownerCity
            FormProperty.OWNER_POSTAL_CODE -> ownerPostalCode
            FormProperty.OWNER_EMAIL -> ownerEmail
            FormProperty.PRODUCT_CATEGORY -> productCategory.name
            FormProperty.PRODUCT_TYPE -> productType.description
            FormProperty.PRODUCT_SERIAL_NUMBER -> productSerialNumber
            FormProperty.PRODUCT_WARRANTY_EXTENSION -> warrantyExtensionName
            // Formats the date as a short date in the default locale, and a missing expiration
            // gives "---".
            FormProperty.PRODUCT_WARRANTY_EXPIRATION -> warrantyExpiration?.let { c -> SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(c.time) } ?: "---"
            // For example, 3 gives "3", while 0 or a negative value gives "".
            FormProperty.PRODUCT_WARRANTY_YEARS -> if (warrantyYears <= 0) "" else "$warrantyYears"
            FormProperty.PRODUCT_COMMERCIAL_CODE -> productCommercialCode
            FormProperty.APPLICATION_TYPE -> applicationType.code
            else -> null
        }
    }

    /**
     * Returns true at once for END_USER or when thirdParty is off. Otherwise every owner text must
     * be non-blank, the email must also match Patterns.EMAIL_ADDRESS, and a country must be
     * chosen. The first failing check returns false.
     */
    fun isFormValid(): Boolean {
        if(userType!= UserType.END_USER){
            if (thirdParty) {
                if (ownerAddress.isBlank()) {
                    return false
                }

                if (ownerCity.isBlank()) {
                    return false
                }

                if (ownerCompany.isBlank()) {
                    return false
                }

                if (ownerEmail.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(ownerEmail).matches()) {
                    return false
                }

                if (ownerPostalCode.isBlank()) {
                    return false
                }

                if (ownerState.isBlank() || ownerCountry == null) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Rebuilds requiredChecks with one true per required check of the new type, so a newly chosen
     * type starts with every check set. It then notifies three ids.
     */
    fun setApplicationType(value: ApplicationType) {
        applicationType = value
        requiredChecks.clear()
        value.requiredChecks.forEach {
            requiredChecks.add(true)
        }

        observers.notifyChange(this, 6)
        observers.notifyChange(this, 7)
        observers.notifyChange(this, 16)
    }

    /**
     * Every owner setter stores the text as given and notifies the same single id that the product
     * setters also send.
     */
    fun setOwnerAddress(value: String) {
        ownerAddress = value
        observers.notifyChange(this, 16)
    }

    fun setOwnerCity(value: String) {
        ownerCity = value
        observers.notifyChange(this, 16)
    }

    fun setOwnerCompany(value: String) {
        ownerCompany = value
        observers.notifyChange(this, 16)
    }

    fun setOwnerCountry(country: ObservableItem?) {
        ownerCountry = country
        observers.notifyChange(this, 16)
    }

    fun setOwnerEmail(value: String) {
        ownerEmail = value
        observers.notifyChange(this, 16)
    }

    fun setOwnerPostalCode(value: String) {
        ownerPostalCode = value
        observers.notifyChange(this, 16)
    }

    fun setOwnerState(value: String) {
        ownerState = value
        observers.notifyChange(this, 16)
    }

    /**
     * Sends eight ids in a row. Owner fields are not cleared, so text typed earlier comes back
     * when thirdParty is turned on again, and isFormValid ignores it while thirdParty is off.
     */
    fun setThirdParty(value: Boolean) {
        thirdParty = value

        observers.notifyChange(this, 81)
        observers.notifyChange(this, 72)
        observers.notifyChange(this, 68)
        observers.notifyChange(this, 74)
        observers.notifyChange(this, 80)
        observers.notifyChange(this, 70)
        observers.notifyChange(this, 78)
        observers.notifyChange(this, 76)
    }

    /**
     * Like the serial, expiration, extension-name and years setters, this one notifies its own id
     * and then the shared id.
     */
    fun setProductCommercialCode(value: String) {
        productCommercialCode = value
        observers.notifyChange(this, 90)
        observers.notifyChange(this, 16)
    }

    fun setOrderNeeded(value: Boolean) {
        orderNeeded = value
        observers.notifyChange(this, 91)
    }

    fun setProductSerialNumber(value: String) {
        productSerialNumber = value
        observers.notifyChange(this, 92)
        observers.notifyChange(this, 16)
    }

    fun setWarrantyExpiration(calendar: Calendar?) {
        warrantyExpiration = calendar
        observers.notifyChange(this, 95)
        observers.notifyChange(this, 16)
    }

    fun setWarrantyExtensionName(value: String) {
        warrantyExtensionName = value
        observers.notifyChange(this, 96)
        observers.notifyChange(this, 16)
    }

    fun setWarrantyYears(value: Int) {
        warrantyYears = value
        observers.notifyChange(this, 97)
        observers.notifyChange(this, 16)
    }

    /**
     * Only stores the date. An expiration already computed is not recalculated; only the next
     * extension choice uses the new date.
     */
    fun setProductionDate(calendar: Calendar?) {
        productionDate = calendar

        observers.notifyChange(this, 98)
    }

    /**
     * A value of the wrong type for its key is silently ignored. For text keys, null is stored as
     * "". Keys without a branch do nothing.
     */
    fun setPropertyValue(property: FormProperty, value: Any?, index: Int = -1) {
        when (property) {
            // Null turns third-party ownership off.
            FormProperty.OWNER_THIRD_PARTY -> if(value == null || value is Boolean) { setThirdParty(value == true) }
            FormProperty.OWNER_COMPANY -> if(value == null || value is String) { setOwnerCompany((value as String?)?:"") }
            FormProperty.OWNER_ADDRESS -> if(value == null || value is String) { setOwnerAddress((value as String?)?:"") }
            FormProperty.OWNER_COUNTRY -> if(value == null || value is ObservableItem) { setOwnerCountry((value as ObservableItem?)) }
            FormProperty.OWNER_STATE -> if(value == null || value is String) { setOwnerState((value as String?)?:"") }
            FormProperty.OWNER_CITY -> if(value == null || value is String) { setOwnerCity((value as String?)?:"") }
            FormProperty.OWNER_POSTAL_CODE -> if(value == null || value is String) { setOwnerPostalCode((value as String?)?:"") }
            FormProperty.OWNER_EMAIL -> if(value == null || value is String) { setOwnerEmail((value as String?)?:"") }
            FormProperty.PRODUCT_SERIAL_NUMBER -> if(value == null || value is String) { setProductSerialNumber((value as String?)?:"") }
            FormProperty.PRODUCT_WARRANTY_EXTENSION -> if(value == null || value is WarrantyExtension) {
                // Clearing the extension resets every derived field. The commercial code becomes
                // "---", which is non-blank, so readiness then fails on the years and the name.
                if (value == null) {
                    setOrderNeeded(false)
                    setWarrantyYears(0)
                    setWarrantyExpiration(null)
                    setProductCommercialCode("---")
                    setWarrantyExtensionName("")
                }
                else {
                    val extension = (value as WarrantyExtension)
                    // Only an orderFlag of 1 marks an order as needed.
                    setOrderNeeded(extension.getExtensionType().orderFlag == 1)
                    setWarrantyYears(extension.getExtensionType().warrantyYears)
                    // The production date is copied into a new Calendar, so adding years never
                    // changes productionDate. For example, a 3-year type moves the copy three
                    // calendar years forward. Without a production date the expiration stays null
                    // and isReadyToSubmit fails.
                    val expDate = productionDate
                    val c = if (expDate == null) {
                        null
                    }
                    else {
                        val c2 = Calendar.getInstance()
                        c2.timeInMillis = expDate.timeInMillis
                        c2.add(Calendar.YEAR, extension.getExtensionType().warrantyYears)
                        c2
                    }

                    setWarrantyExpiration(c)
                    // An extension without a name falls back to "---".
                    setProductCommercialCode(extension.getName()?:"---")
                    // The extension's id, not its name, becomes warrantyExtensionName, which
                    // isReadyToSubmit requires to be non-blank.
                    setWarrantyExtensionName(extension.getId())
                }
            }
            // Acts only when the value differs from the current code, so writing the same code
            // sends no notification. Null always differs from the stored string and is stored as
            // "".
            FormProperty.PRODUCT_COMMERCIAL_CODE -> if ((value == null || value is String) && productCommercialCode != value) { setProductCommercialCode((value as String?)?:"") }
            // Null falls back to CHEMICAL and still goes through setApplicationType, so
            // requiredChecks is rebuilt with every flag true.
            FormProperty.APPLICATION_TYPE -> if(value == null || value is ApplicationType) { setApplicationType((value as ApplicationType?)?:ApplicationType.CHEMICAL) }
            // Replaces the flag at index in place, and an out-of-range index is ignored. No
            // notification is sent.
            FormProperty.APPLICATION_CONSTRAINT -> if(value is Boolean && index in requiredChecks.indices) { requiredChecks.removeAt(index); requiredChecks.add(index, value == true) }
            // Only a negative index is filtered, so an index above 2 throws. No notification is
            // sent.
            FormProperty.CONDITION_ACCEPTANCE -> if (value is Boolean && index >= 0) { conditionAcceptances[index].accepted = value == true }
            else -> Unit
        }
    }

    /**
     * Runs the owner checks first and then the product rules in order, returning false at the
     * first failure.
     */
    fun isReadyToSubmit(): Boolean {
        if (!isFormValid()) { return false }

        if (productSerialNumber.isBlank()) {
            return false
        }

        if (warrantyExtensionName.isBlank()) {
            return false
        }

        // Warranty duration can't be empty nor 0
        if (warrantyYears <= 0 || warrantyExpiration == null) {
            return false
        }

        if (productCommercialCode.isBlank()) {
            return false
        }

        // An application type whose requiredChecks list is empty leaves this list empty, which
        // also fails here.
        if (requiredChecks.isEmpty() || requiredChecks.any { !it }) {
            // Some checks are missing
            return false
        }

        // The list always holds three items, so only their accepted flags decide this check.
        if (conditionAcceptances.isEmpty() || conditionAcceptances.any { !it.accepted }) {
            // Some conditions are missing
            return false
        }

        return true
    }

    /* Observable */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) { observers.add(callback) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) { observers.remove(callback) }
    }

    /* Requirements */
    fun getRequiredChecks() = requiredChecks
    /* Application type */
    fun getApplicationType() = applicationType
    /* Conditions */
    fun getConditionAcceptances() = conditionAcceptances
    /* Third party */
    fun getOwnerAddress() = ownerAddress

    /**
     * Each owner enabled flag below simply mirrors thirdParty, as isEditable does.
     */
    fun isOwnerAddressEnabled() = thirdParty

    fun getOwnerCity() = ownerCity

    fun isOwnerCityEnabled() = thirdParty

    fun getOwnerCompany() = ownerCompany

    fun isOwnerCompanyEnabled() = thirdParty

    fun getOwnerCountry() = ownerCountry

    fun isOwnerCountryEnabled() = thirdParty

    fun getOwnerEmail() = ownerEmail

    fun isOwnerEmailEnabled() = thirdParty

    fun getOwnerPostalCode() = ownerPostalCode

    fun isOwnerPostalCodeEnabled() = thirdParty

    fun getOwnerState() = ownerState

    fun isOwnerStateEnabled() = thirdParty

    /**
     * Returns the thirdParty value itself, not whether it may be changed.
     */
    fun isThirdPartyEnabled() = thirdParty

    /* Codes */
    fun getProductSerialNumber() = productSerialNumber

    /* Product type */
    fun getProductTypeName() = productType.id

    /* Extension */
    fun getWarrantyExtensionName() = warrantyExtensionName

    fun getWarrantyYears() = warrantyYears

    /* Production date */
    fun getProductionDate() = productionDate

    /** User */
    fun getUserType() = userType
}
