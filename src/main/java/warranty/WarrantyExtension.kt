/*
 * Wraps one selectable warranty extension: an id, an optional display name and an ExtensionType.
 * Its Observable methods only keep a registry of callbacks. Its text form is taken from the type,
 * not the id or name.
 */
package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class WarrantyExtension(private val id: String, private val name: String?, private val extensionType: ExtensionType): Observable {
    private val observers = PropertyChangeRegistry()

    /* Observable */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // A null callback is ignored rather than passed to the registry.
        if (callback != null) { observers.add(callback) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) { observers.remove(callback) }
    }

    /** Item name */
    fun getName() = name
    /** Extension type */
    fun getExtensionType() = extensionType
    /** ID */
    fun getId() = id

    /**
     * The text shown for an extension is its type's text, so two extensions with the same type
     * print the same.
     */
    override fun toString(): String {
        return extensionType.toString()
    }
}
