package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.util.Calendar

/**
 * Supporting object class for the expiration date item.
 *
 * @property expirationDate a [Calendar] object that is a date object representing the expiration date of the extended warranty.
 * @property extensionId a [String] containing the extensionId for the selected product.
 * @property registrationCode the complete registration code of the extended warranty product.
 * @constructor Create a class containing the needed data for the expiration dat item.
 */
class ExpirationDateItem(
    val expirationDate: Calendar?,
    val extensionId: String?,
    val registrationCode: String?
) : Observable {

    private val callbacks = PropertyChangeRegistry()
    /**
     * A null callback is ignored rather than stored.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }
}
