/*
 * Converts between a temperature unit's ordinal index and its symbol, with °C as 0 and °F as 1.
 */
package app.sensors

/**
 * Maps temperature units to and from their symbols.
 */
class TemperatureUnits {

    enum class TemperatureUnit(val value: String) {
        Celsius("°C"),
        Fahrenheit("°F")
    }

    companion object TemperatureUnitsHelper {

        /**
         * Matching ignores case, and null or unmatched text such as "C" falls back to Celsius (0);
         * unitSymbol instead returns UNKNOWN for indexes outside 0 and 1.
         */
        fun unitIndex(unitName: String?): Int {
            if (unitName == null) return TemperatureUnit.Celsius.ordinal
            val lower = unitName.lowercase()
            return when (lower) {
                TemperatureUnit.Celsius.value.lowercase() -> TemperatureUnit.Celsius.ordinal
                TemperatureUnit.Fahrenheit.value.lowercase() -> TemperatureUnit.Fahrenheit.ordinal
                else -> TemperatureUnit.Celsius.ordinal
            }
        }

        fun unitSymbol(index: Int): String = when (index) {
            TemperatureUnit.Celsius.ordinal -> TemperatureUnit.Celsius.value
            TemperatureUnit.Fahrenheit.ordinal -> TemperatureUnit.Fahrenheit.value
            else -> "UNKNOWN"
        }
    }
}
