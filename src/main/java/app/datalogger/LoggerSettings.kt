/*
 * Keeps the datalogger's channel, enable, memory-type and baud-rate choices as a data binding
 * Observable. Each setter notifies registered callbacks, and timePerChannel is derived from baud
 * rate and channel count.
 */
package app.datalogger

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class LoggerSettings : Observable {

    private val registry = PropertyChangeRegistry()

    // the numbers passed to notifyChange are generated data binding property ids
    var channel: Channel = Channel.CHANNEL_1
        set(value) {
            // The field is assigned before notifying, so callbacks that read the property see the
            // new value.
            field = value
            // Id 110 is also sent by the baudRate setter, so listeners on it hear changes to
            // either property.
            registry.notifyChange(this, 20)
            registry.notifyChange(this, 110)
        }

    var enabled: Boolean = true
        set(value) {
            field = value
            registry.notifyChange(this, 40)
        }

    var mode: MemoryType = MemoryType.VOLATILE
        set(value) {
            field = value
            registry.notifyChange(this, 58)
        }

    var baudRate: BaudRate = BaudRate.BAUDRATE_1200
        set(value) {
            field = value
            registry.notifyChange(this, 109)
            registry.notifyChange(this, 110)
        }

    val timePerChannel: Double
        get() = baudRate.maxAcquisitionTime / channel.channelsCount

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.remove(callback)
    }
}
