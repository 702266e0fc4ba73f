/*
 * Wraps a code and display name for data binding, treating items as equal when their codes match
 * ignoring case.
 */
package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class ObservableItem(val code: String, val name: String = "") : Observable {

    private val callbacks = PropertyChangeRegistry()

    override fun equals(other: Any?): Boolean {
        return if (other is ObservableItem) {
            code.equals(other.code, ignoreCase = true)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = 0
        // Folds each character through upper then lower case so codes equal ignoring case hash
        // alike; "ab" and "AB" both give 31 * 97 + 98 = 3105.
        for (c in code) result = 31 * result + c.uppercaseChar().lowercaseChar().code
        return result
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }

    override fun toString(): String {
        return name
    }
}
