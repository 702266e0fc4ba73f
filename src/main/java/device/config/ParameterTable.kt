package device.config

import app.device.DeviceSettings
import app.device.MaskedValue
import app.device.Variable
import app.device2.ProfileSetting
import app.sensors.TemperatureUnits

/** How settings lie in the relay's pages, and the defaults of a relay type opened offline. */
object ParameterTable {

    /** The profile slots that the current settings can be saved into. */
    val pages: List<String> = (1..4).map { ProfileSetting.displayNameAt(it) }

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

    /** A signal source that is the difference of two channels, such as "Difference Ch1/Ch2". */
    fun isDifferenceChannel(signalSource: String): Boolean = signalSource.startsWith("Difference")

    /**
     * A threshold or hysteresis as shown (°C or °F) back to the relay's raw value: the inverse of
     * SignalGroup's display. Hystereses and difference thresholds scale only.
     */
    fun formatItem(name: String?, value: String?, isDifference: Boolean, temperatureUnit: String): String {
        val shown = value!!.toDouble()
        val fahrenheit = temperatureUnit.equals(TemperatureUnits.unitSymbol(TemperatureUnits.TemperatureUnit.Fahrenheit.ordinal), true)
        val raw = if (name == "Threshold" && !isDifference) {
            if (fahrenheit) ByteConverter.toRawB(shown) else ByteConverter.toRawA(shown)
        } else {
            if (fahrenheit) ByteConverter.scaleToB(shown) else ByteConverter.scaleToA(shown)
        }
        return raw.toString()
    }

    fun convertItemValue(item: app.device3.DeviceSettings, isDifference: Boolean, temperatureUnit: String): String =
        formatItem(item.label, item.value, isDifference, temperatureUnit)
}
