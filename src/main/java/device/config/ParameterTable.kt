package device.config

import app.device.DeviceSettings
import app.device.MaskedValue
import app.device.Variable

/** How settings lie in the relay's pages, and the defaults of a relay type opened offline. */
object ParameterTable {

    /**
     * One MaskedValue a page, in page order: the bits of every variable on it and the mask of the
     * bits they own.
     */
    fun toMaskedValues(variables: List<Variable>): List<MaskedValue> =
        variables.groupBy { it.byteOffset }.toSortedMap().map { (page, onPage) ->
            val value = ByteArray(4)
            val mask = ByteArray(4)
            for (v in onPage) for (i in 0..3) {
                value[i] = (value[i].toInt() or v.bits[i].toInt()).toByte()
                mask[i] = (mask[i].toInt() or v.mask[i].toInt()).toByte()
            }
            MaskedValue(page, value, mask)
        }

    /** Offline defaults on top of a blank relay: Modbus address 1. */
    fun applyTo(device: DeviceSettings) {
        device.modbusAddress.setValue(byteArrayOf(1), false)
    }
}
