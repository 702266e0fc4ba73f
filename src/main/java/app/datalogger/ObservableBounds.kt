/*
 * Holds a pair of lower and upper bounds kept inside a minimum–maximum span, plus a scale index, a
 * trigger mode and flags, all exposed to data binding. Each setter notifies registered callbacks
 * with its own fixed field id. Setting symmetricBound moves the span to ± that value. Setting
 * range re-fits the bounds below the current upper bound through normalizeBounds.
 */
package app.datalogger

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import device.config.DebugLogger

class ObservableBounds(initScaleIndex: Int) : Observable {

    private val callbacks = PropertyChangeRegistry()

    /**
     * Sets maximum and then minimum, so listeners get three notifications. For example, 8.0 gives
     * a span from −8.0 to 8.0.
     */
    var symmetricBound: Double = 10.0
        set(symmetricBound) {
            field = symmetricBound
            maximum = symmetricBound
            minimum = -symmetricBound
            this.callbacks.notifyChange(this, 114)
        }

    /**
     * Nothing here reassigns it, so normalizeBounds always compares against 0.0.
     */
    private var baseline: Double = 0.0

    var range: Double = 0.0
        set(range) {
            field = range
            this.normalizeBounds(upperBound - range, upperBound)
            this.callbacks.notifyChange(this, 2)
        }

    var lowerBound: Double = 0.0
        set(lowerBound) {
            // Notifies only when the value actually changes, unlike most other setters.
            if (field != lowerBound) {
                field = lowerBound
                this.callbacks.notifyChange(this, 12)
            }
        }

    var upperBound: Double = 0.0
        set(upperBound) {
            if (field != upperBound) {
                field = upperBound
                this.callbacks.notifyChange(this, 13)
            }
        }

    var minimum: Double = -12.0
        set(minimum) {
            field = minimum
            this.callbacks.notifyChange(this, 14)
        }

    var maximum: Double = 12.0
        set(maximum) {
            field = maximum
            this.callbacks.notifyChange(this, 15)
        }

    var scaleIndex: Int = 1
        set(scaleIndex) {
            field = scaleIndex
            this.callbacks.notifyChange(this, 19)
        }

    var mode: DataloggerTrigger = DataloggerTrigger.NONE
        set(mode) {
            field = mode
            this.callbacks.notifyChange(this, 121)
        }

    var autoScale: Boolean = false
        set(autoScale) {
            field = autoScale
            this.callbacks.notifyChange(this, 3)
        }

    var locked: Boolean = false
        set(locked) {
            field = locked
            this.callbacks.notifyChange(this, 101)
        }

    var enabled: Boolean = false
        set(enabled) {
            field = enabled
            this.callbacks.notifyChange(this, 112)
        }

    init {
        this.scaleIndex = initScaleIndex
    }

    /**
     * Checks run in order. An upper bound below baseline gives (−range, baseline), unless −range
     * falls below minimum. A lower bound under minimum snaps to (minimum, minimum + range). An
     * upper bound over maximum snaps to (maximum − range, maximum). Otherwise the input stands.
     * With a span of ±12 and range 5, (−15, 2) becomes (−12, −7), (9, 14) becomes (7, 12), and
     * (−9, −3) becomes (−5, 0).
     */
    fun normalizeBounds(lower: Double, upper: Double) {
        DebugLogger.logDebug(
            "NORMALIZATION",
            "Bounds normalization: " + "L: " + lower + " - U: " + upper
        )
        val bounds: Pair<Double, Double> = when {
            upper < baseline -> if (-range < minimum) Pair(minimum, minimum + range) else Pair(-range, baseline)
            (lower < minimum) -> Pair(minimum, minimum + range)
            upper > maximum -> Pair(maximum - range, maximum)
            else -> Pair(lower, upper)
        }
        DebugLogger.logDebug(
            "NORMALIZATION",
            "Bounds normalization complete: " + "L: " + bounds.first + " - U: " + bounds.second
        )
        // Assigns the lower bound first, so a listener on lowerBound may still see the old upper
        // bound.
        lowerBound = bounds.first
        upperBound = bounds.second
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

}
