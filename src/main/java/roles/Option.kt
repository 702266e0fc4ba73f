/*
 * Describes one selectable option with its identifiers, optional value and enabled flag, and makes
 * it observable to data binding. Listeners are kept in a private registry; this class only
 * registers and removes them and sends no change notifications itself.
 */
package roles

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class Option(
    val _id: String,
    val id: String,
    val name: String,
    val optionValue: String?,
    val enabled: Boolean
) : Observable {

    private val registry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Null callbacks are ignored instead of being passed to the registry.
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
