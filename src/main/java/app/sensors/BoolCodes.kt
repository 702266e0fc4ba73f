/*
 * Converts boolean-like text to and from the codes 0 and 1, which are the OnOff ordinals.
 */
package app.sensors

class BoolCodes {

    enum class OnOff {
        Off,
        On;
    }

    companion object BoolConverter {

        // Accepts "false"/"true" as well as "Off"/"On"; anything else yields -1.
        fun parseBool(value: String): Int {
            return when (value.lowercase()) {
                false.toString().lowercase() -> 0
                true.toString().lowercase() -> 1
                "Off".lowercase() -> 0
                "On".lowercase() -> 1
                else -> -1
            }
        }

        /**
         * Emits "false" or "true" rather than "Off"/"On", so parsing "On" and formatting the
         * result yields "true"; any code other than 0 or 1 gives "UNKNOWN".
         */
        fun formatBool(value: Int): String {
            return when(value) {
                OnOff.Off.ordinal -> "false"
                OnOff.On.ordinal -> "true"
                else -> "UNKNOWN"
            }
        }
    }



}
