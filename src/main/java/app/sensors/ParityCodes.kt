/*
 * Maps serial framing labels such as "8 Data No 1 Stop" to the ordinal of the matching Parity
 * entry and back, matching the text case-insensitively.
 */
package app.sensors

class ParityCodes {

    /**
     * The ordinals are the stored codes, so this order fixes them: Odd is 0, Even is 1, No with
     * two stops is 2, and No with one stop is 3.
     */
    enum class Parity(val value: String) {

        eightData_Odd_oneStop("8 Data Odd 1 Stop"),
        eightData_Even_oneStop("8 Data Even 1 Stop"),
        eightData_No_twoStop("8 Data No 2 Stop"),
        eightData_No_oneStop("8 Data No 1 Stop");
    }

    companion object ParityConverter {


        // Unknown values fall back to the first entry.
        fun parseParity(value: String): Int {
            return when (value.lowercase()) {
                Parity.eightData_Odd_oneStop.value.lowercase() -> Parity.eightData_Odd_oneStop.ordinal
                Parity.eightData_Even_oneStop.value.lowercase() -> Parity.eightData_Even_oneStop.ordinal
                Parity.eightData_No_twoStop.value.lowercase() -> Parity.eightData_No_twoStop.ordinal
                Parity.eightData_No_oneStop.value.lowercase() -> Parity.eightData_No_oneStop.ordinal
                else -> 0
            }
        }

        /**
         * Codes other than 0 to 3 give "UNKNOWN". parseParity turns unrecognised text into 0, so
         * bad input reads back as "8 Data Odd 1 Stop".
         */
        fun formatParity(code: Int): String {
             return when (code) {
                 Parity.eightData_Odd_oneStop.ordinal -> Parity.eightData_Odd_oneStop.value
                 Parity.eightData_Even_oneStop.ordinal -> Parity.eightData_Even_oneStop.value
                 Parity.eightData_No_twoStop.ordinal -> Parity.eightData_No_twoStop.value
                 Parity.eightData_No_oneStop.ordinal -> Parity.eightData_No_oneStop.value
                 else -> "UNKNOWN"
             }
        }
    }



}
