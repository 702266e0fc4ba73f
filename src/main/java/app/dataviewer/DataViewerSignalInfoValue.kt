/*
 * Pairs one float reading with its unit label, defaulting to zero. Neither field can change, so
 * the registered callbacks are kept but never notified; equality covers only value and
 * unitMeasure.
 */
package app.dataviewer

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class DataViewerSignalInfoValue(
    val value: Float = 0f,
    val unitMeasure: String = ""
) : Observable {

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
