/*
 * Holds one role request's fields as private read-only values and lets data-binding callbacks
 * register. No property is exposed, and this class sends no change notifications.
 */
package roles

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.util.Calendar

class RoleRequest(
    private val id: String,
    private val userId: String,
    private val company: String,
    private val companyDepartment: String,
    private val phone: String,
    private val country: String,
    private val address: String,
    private val accessLevel: Int,
    private val referentEmail: String,
    private val reason: String,
    private val roleId: String,
    private val applicationId: String,
    private val temporary: Boolean,
    private val version: Int,
    private val modifiedBy: String,
    private val modified: Calendar
) : Observable {

    private val registry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Passes the callback, null included, directly to the registry without checking it first.
        registry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        registry.remove(callback)
    }
}
