/*
 * Holds a line's name, color and seven statistic values, and notifies data-binding callbacks with
 * a distinct fixed property id whenever one of the seven is replaced. Equality, hashing and text
 * form are written by hand over all nine fields, leaving the callback registry out.
 */
package app.dataviewer

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class DataViewerSignalInfo(
    val name: String,
    val color: Int,
    max: DataViewerSignalInfoValue,
    min: DataViewerSignalInfoValue,
    peak2Peak: DataViewerSignalInfoValue,
    rms: DataViewerSignalInfoValue,
    mean: DataViewerSignalInfoValue,
    scale: DataViewerSignalInfoValue,
    offset: DataViewerSignalInfoValue
) : Observable {
    // Initial values are stored directly; only later changes notify the observers
    var max = max
        set(max) {
            field = max
            // Each setter stores first, then notifies, so callbacks read the new value; assigning
            // an equal value still notifies.
            observers.notifyChange(this, 56)
        }
    var min = min
        set(min) {
            field = min
            observers.notifyChange(this, 59)
        }
    var peak2Peak = peak2Peak
        set(peak2Peak) {
            field = peak2Peak
            observers.notifyChange(this, 82)
        }
    var rms = rms
        set(rms) {
            field = rms
            observers.notifyChange(this, 106)
        }
    var mean = mean
        set(mean) {
            field = mean
            observers.notifyChange(this, 57)
        }
    var scale = scale
        set(scale) {
            field = scale
            observers.notifyChange(this, 111)
        }
    var offset = offset
        set(offset) {
            field = offset
            observers.notifyChange(this, 65)
        }

    /**
     * Declared after the properties, which works because their initializers bypass the setters, so
     * no notification runs before this registry is created.
     */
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

    /**
     * Two infos with different callbacks compare equal; values compare by their own data-class
     * equality on value and unit.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DataViewerSignalInfo) {
            return false
        }
        return name == other.name && color == other.color && max == other.max && min == other.min &&
            peak2Peak == other.peak2Peak && rms == other.rms && mean == other.mean &&
            scale == other.scale && offset == other.offset
    }

    /**
     * Uses the fields of equals with factor 31; since the seven values are mutable, the hash
     * changes after any setter, so an info must not be changed while it is a key in a hash-based
     * collection.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + color.hashCode()
        result = result * 31 + max.hashCode()
        result = result * 31 + min.hashCode()
        result = result * 31 + peak2Peak.hashCode()
        result = result * 31 + rms.hashCode()
        result = result * 31 + mean.hashCode()
        result = result * 31 + scale.hashCode()
        result = result * 31 + offset.hashCode()
        return result
    }

    override fun toString(): String =
        "DataViewerSignalInfo(name=$name, color=$color, max=$max, min=$min, peak2Peak=$peak2Peak" +
            ", rms=$rms, mean=$mean, scale=$scale, offset=$offset)"
}
