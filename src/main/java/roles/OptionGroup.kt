/*
 * Groups the options shown to one member of an application under an optional label, and is
 * observable to data binding. Callbacks are only stored and removed in the private registry; no
 * property change is announced from this class.
 */
package roles

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * Represents a group of [Option].
 */
class OptionGroup(
    val _id: String,
    val applicationId: String,
    val memberUsername: String,
    val label: String?,
    val list: List<Option>
) : Observable {

    private val registry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // A null callback is skipped, so the registry only ever holds real listeners.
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
