/*
 * Backs a role-request form for data binding. Each field has a setter that raises a change event,
 * a private-set error flag, and a helper that marks the field touched, recomputes whether its
 * value is missing or invalid, and raises the error only when both hold. Company, department and
 * selected option rerun their check on every change; the other fields are checked only when
 * validateAll runs. Callers should run validateAll before isValid, because untouched fields never
 * report an error.
 */
package roles

import android.util.Patterns
import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import it.abb.ekipconnect.BR

class RequestForm(val isRequired: Boolean) : Observable {

    /**
     * Single registry shared by every property; each notification carries the BR id of the field
     * or error flag that changed.
     */
    private val registry = PropertyChangeRegistry()

    /**
     * Changing the period notifies listeners but leaves isPeriodError untouched until
     * updatePeriodState runs from validateAll.
     */
    var period: RequestPeriod? = null
        set(value) {
            if (field != value) {
                field = value
                registry.notifyChange(this, BR.period)
            }
        }

    @get:Bindable
    var isPeriodError: Boolean = false
        /**
         * Error setters notify on every assignment, even when the flag keeps its value, so each
         * validation pass refreshes bound views.
         */
        private set(value) {
            field = value
            registry.notifyChange(this, BR.periodError)
        }

    private var periodMissing: Boolean = false
    private var periodTouched: Boolean = false

    /**
     * Touched is overwritten rather than combined, so passing false would hide an existing error;
     * every call in this class passes true.
     */
    private fun updatePeriodState(touched: Boolean) {
        periodTouched = touched
        periodMissing = period == null
        isPeriodError = periodTouched && periodMissing
    }


    @get:Bindable
    var phone: String = ""
        set(value) {
            if (field != value) {
                field = value
                registry.notifyChange(this, BR.phone)
            }
        }

    @get:Bindable
    var isPhoneError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.phoneError)
        }

    private var phoneInvalid: Boolean = false
    private var phoneTouched: Boolean = false

    private fun updatePhoneState(touched: Boolean) {
        phoneTouched = touched
        // An empty phone is rejected outright, and any other value must fully match the platform
        // phone pattern.
        phoneInvalid = phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches()
        isPhoneError = phoneTouched && phoneInvalid
    }


    @get:Bindable
    var referentName: String = ""
        set(value) {
            if (field != value) {
                field = value
                registry.notifyChange(this, BR.referentName)
            }
        }

    @get:Bindable
    var isReferentNameError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.referentNameError)
        }

    private var referentNameEmpty: Boolean = false
    private var referentNameTouched: Boolean = false

    private fun updateReferentNameState(touched: Boolean) {
        referentNameTouched = touched
        referentNameEmpty = referentName.isEmpty()
        isReferentNameError = referentNameTouched && referentNameEmpty
    }


    @get:Bindable
    var email: String = ""
        set(value) {
            if (field != value) {
                field = value
                registry.notifyChange(this, BR.email)
            }
        }

    @get:Bindable
    var isEmailError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.emailError)
        }

    private var emailInvalid: Boolean = false
    private var emailTouched: Boolean = false

    private fun updateEmailState(touched: Boolean) {
        emailTouched = touched
        // Same shape as the phone check, using the platform email-address pattern.
        emailInvalid = email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        isEmailError = emailTouched && emailInvalid
    }


    @get:Bindable
    var selectedOption: Option? = null
        set(value) {
            if (field != value) {
                field = value
                // Validation runs before the notification so listeners reading isOptionError see
                // the state for the new value; clearing a chosen option back to null turns the
                // error on at once.
                updateOptionState(touched = true)
                registry.notifyChange(this, BR.selectedOption)
            }
        }

    @get:Bindable
    var isOptionError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.optionError)
        }

    private var optionMissing: Boolean = false
    private var optionTouched: Boolean = false

    private fun updateOptionState(touched: Boolean) {
        optionTouched = touched
        optionMissing = selectedOption == null
        isOptionError = optionTouched && optionMissing
    }


    @get:Bindable
    var reason: String = ""
        set(value) {
            if (field != value) {
                field = value
                registry.notifyChange(this, BR.reason)
            }
        }

    @get:Bindable
    var isReasonError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.reasonError)
        }

    private var reasonEmpty: Boolean = false
    private var reasonTouched: Boolean = false

    private fun updateReasonState(touched: Boolean) {
        reasonTouched = touched
        reasonEmpty = reason.isEmpty()
        isReasonError = reasonTouched && reasonEmpty
    }


    @get:Bindable
    var company: String = ""
        set(value) {
            if (field != value) {
                field = value
                // Editing validates immediately: typing "x" and then deleting it leaves company
                // empty and touched, so isCompanyError becomes true until text returns.
                updateCompanyState(touched = true)
                registry.notifyChange(this, BR.company)
            }
        }

    @get:Bindable
    var isCompanyError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.companyError)
        }

    private var companyEmpty: Boolean = false
    private var companyTouched: Boolean = false

    private fun updateCompanyState(touched: Boolean) {
        companyTouched = touched
        companyEmpty = company.isEmpty()
        isCompanyError = companyTouched && companyEmpty
    }


    @get:Bindable
    var department: String = ""
        set(value) {
            if (field != value) {
                field = value
                // Like company, department is revalidated on each change before listeners are told
                // of it.
                updateDepartmentState(touched = true)
                registry.notifyChange(this, BR.department)
            }
        }

    @get:Bindable
    var isDepartmentError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.departmentError)
        }

    private var departmentEmpty: Boolean = false
    private var departmentTouched: Boolean = false

    private fun updateDepartmentState(touched: Boolean) {
        departmentTouched = touched
        departmentEmpty = department.isEmpty()
        isDepartmentError = departmentTouched && departmentEmpty
    }


    @get:Bindable
    var address: String = ""
        set(value) {
            if (field != value) {
                field = value
                // Address, like reason, phone, email and referent name, is not checked here; its
                // error appears only after validateAll.
                registry.notifyChange(this, BR.address)
            }
        }

    @get:Bindable
    var isAddressError: Boolean = false
        private set(value) {
            field = value
            registry.notifyChange(this, BR.addressError)
        }

    private var addressEmpty: Boolean = false
    private var addressTouched: Boolean = false

    private fun updateAddressState(touched: Boolean) {
        addressTouched = touched
        addressEmpty = address.isEmpty()
        isAddressError = addressTouched && addressEmpty
    }


    /**
     * Marks all nine fields as touched, so each error flag ends up equal to its missing-or-invalid
     * state; the checks are independent of each other, so their order has no effect.
     */
    fun validateAll() {
        updateCompanyState(true)
        updateDepartmentState(true)
        updatePhoneState(true)
        updateAddressState(true)
        updateReasonState(true)
        updateEmailState(true)
        updateReferentNameState(true)
        updatePeriodState(true)
        updateOptionState(true)
    }

    /**
     * Reads the error flags only and performs no validation: on a fresh form every flag is false,
     * so this returns true until validateAll has run.
     */
    fun isValid(): Boolean {
        return !isCompanyError && !isDepartmentError && !isPhoneError && !isAddressError &&
                !isReasonError && !isEmailError && !isReferentNameError && !isPeriodError && !isOptionError
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Null callbacks are ignored.
        if (callback != null) {
            registry.add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) {
            registry.remove(callback)
        }
    }
}
