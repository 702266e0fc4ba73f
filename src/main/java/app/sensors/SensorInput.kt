/*
 * Identifies sensor types by integer codes that are the ordinals of SensorType, and uses its
 * string values as display names. The companion converts between codes, types and names, and
 * classifies codes as resistive, temperature switch or none. An instance resolves its code through
 * typeOf once, at construction. Parsing ignores case and maps null or unknown names to none, while
 * nameOf gives UNKNOWN for codes outside the enum.
 */
package app.sensors

/**
 * Represents a sensor input type mapped to an integer code.
 */
class SensorInput(val code: Int) {

    /**
     * Codes depend on declaration order, so reordering or inserting entries changes every stored
     * code; for example, PT1000 is 2 and BimetalSwitch is 5.
     */
    enum class SensorType(val value: String) {
        none("none"),
        PT100("PT100"),
        PT1000("PT1000"),
        NTC("NTC"),
        PTC("PTC"),
        BimetalSwitch("BimetalSwitch")
    }

    private val sensorType: SensorType = typeOf(code)

    /**
     * Conversions between sensor codes, types and names.
     */
    companion object SensorTypeHelper {

        /**
         * Checks if two sensor codes are the same measuring sensor type (none and switches excluded),
         * or the PT100/PT1000 pair.
         */
        fun isEquivalent(first: Int, second: Int): Boolean {
            // Equal codes count only for measuring sensors, so two BimetalSwitch codes (5, 5) or
            // two none codes fall through and give false.
            if (first == second && !isNoneOrSwitch(first)) return true
            return (first == SensorType.PT100.ordinal && second == SensorType.PT1000.ordinal) ||
                    (first == SensorType.PT1000.ordinal && second == SensorType.PT100.ordinal)
        }

        /**
         * Returns list of all sensor names.
         */
        fun listNames(): List<String> {
            // Names come out in ordinal order, so a name's position in the list equals the code
            // parseType returns for it.
            return SensorType.values().map { nameOf(it.ordinal) }
        }

        /**
         * Parses a string name and returns sensor code.
         */
        fun parseType(name: String?): Int {
            if (name == null) return SensorType.none.ordinal
            val lower = name.lowercase()
            return when (lower) {
                SensorType.none.value.lowercase() -> SensorType.none.ordinal
                SensorType.PT100.value.lowercase() -> SensorType.PT100.ordinal
                SensorType.PT1000.value.lowercase() -> SensorType.PT1000.ordinal
                SensorType.NTC.value.lowercase() -> SensorType.NTC.ordinal
                SensorType.PTC.value.lowercase() -> SensorType.PTC.ordinal
                SensorType.BimetalSwitch.value.lowercase() -> SensorType.BimetalSwitch.ordinal
                else -> SensorType.none.ordinal
            }
        }

        /**
         * Converts integer code to SensorType.
         */
        fun typeOf(code: Int): SensorType = when (code) {
            SensorType.none.ordinal -> SensorType.none
            SensorType.PT100.ordinal -> SensorType.PT100
            SensorType.PT1000.ordinal -> SensorType.PT1000
            SensorType.NTC.ordinal -> SensorType.NTC
            SensorType.PTC.ordinal -> SensorType.PTC
            SensorType.BimetalSwitch.ordinal -> SensorType.BimetalSwitch
            else -> SensorType.none
        }

        fun isResistive(code: Int): Boolean =
            code == SensorType.PT100.ordinal || code == SensorType.PT1000.ordinal || code == SensorType.NTC.ordinal

        fun isTemperatureSwitch(code: Int): Boolean =
            code == SensorType.PTC.ordinal || code == SensorType.BimetalSwitch.ordinal

        // Code 0 and codes 4 and 5 count here, but an out-of-range code such as 9 does not, even
        // though typeOf treats it as none.
        fun isNoneOrSwitch(code: Int): Boolean =
            isTemperatureSwitch(code) || code == SensorType.none.ordinal

        fun nameOf(code: Int): String = when (code) {
            SensorType.none.ordinal -> SensorType.none.value
            SensorType.PT100.ordinal -> SensorType.PT100.value
            SensorType.PT1000.ordinal -> SensorType.PT1000.value
            SensorType.NTC.ordinal -> SensorType.NTC.value
            SensorType.PTC.ordinal -> SensorType.PTC.value
            SensorType.BimetalSwitch.ordinal -> SensorType.BimetalSwitch.value
            else -> "UNKNOWN"
        }
    }
}
