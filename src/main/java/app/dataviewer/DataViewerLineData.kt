/*
 * Describes one plotted line and owns its statistics record, which data binding observes
 * separately; only visibility changes are announced through this object's own callbacks.
 */
package app.dataviewer

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class DataViewerLineData(
    val name: String,
    val enabled: Boolean,
    private var visible: Boolean ,
    val color: Int
) : Observable {
    val info: DataViewerSignalInfo

    init {
        // Built once per construction from name and color with seven default values; info sits
        // outside the constructor, so equals ignores it and copy() gets a fresh, default record.
        info = DataViewerSignalInfo(
            name, color, DataViewerSignalInfoValue(), DataViewerSignalInfoValue(),
            DataViewerSignalInfoValue(), DataViewerSignalInfoValue(), DataViewerSignalInfoValue(),
            DataViewerSignalInfoValue(), DataViewerSignalInfoValue()
        )
    }

    var isVisible: Boolean
        get() = visible
        set(visible){
            this.visible = visible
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
