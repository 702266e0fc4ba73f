/*
 * Describes one digital signal for display and tells data-binding callbacks when its visibility
 * changes; the other fields are fixed at construction.
 */
package app.dataviewer

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class DataViewerDigitalSignal(
    val name: String = "",
    val description: String = "",
    val trigger: String = "",
    private var visible: Boolean = false,
    val icon: Int = 0
) : Observable {

    var isVisible: Boolean
        get() = visible
        set(visible) {
            this.visible = visible
            // Notifies after storing, so callbacks read the new value; visible is a constructor
            // property, so it also counts in equals, hashCode and copy.
            observers.notifyChange(this, 130)
        }

    private val observers = PropertyChangeRegistry()
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) {
            observers.add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) {
            observers.remove(callback)
        }
    }

}
