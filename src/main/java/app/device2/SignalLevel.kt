/*
 * Represents nine signal levels plus a none value, reachable either by position or by a
 * case-insensitive "Signal N" label.
 */
package app.device2

import java.util.Locale

enum class SignalLevel {
    SIGNAL_1,
    SIGNAL_2,
    SIGNAL_3,
    SIGNAL_4,
    SIGNAL_5,
    SIGNAL_6,
    SIGNAL_7,
    SIGNAL_8,
    SIGNAL_9,
    NO_SIGNAL;

    companion object {

        fun fromIndex(index: Int): SignalLevel {
            // Index 0 is SIGNAL_1, so a one-based level n must be passed as n - 1. Index 9 gives
            // NO_SIGNAL directly, and any out-of-range index falls back to it as well.
            return values().getOrElse(index) { NO_SIGNAL }
        }

        fun fromString(value: String): SignalLevel {
            // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale.
            // "SIGNAL 7" gives SIGNAL_7, while "Signal 10" or "Signal7" gives NO_SIGNAL.
            val pattern = value.lowercase(Locale.ROOT)
            val pattern1 = "Signal 1".lowercase(Locale.ROOT)
            val pattern2 = "Signal 2".lowercase(Locale.ROOT)
            val pattern3 = "Signal 3".lowercase(Locale.ROOT)
            val pattern4 = "Signal 4".lowercase(Locale.ROOT)
            val pattern5 = "Signal 5".lowercase(Locale.ROOT)
            val pattern6 = "Signal 6".lowercase(Locale.ROOT)
            val pattern7 = "Signal 7".lowercase(Locale.ROOT)
            val pattern8 = "Signal 8".lowercase(Locale.ROOT)
            val pattern9 = "Signal 9".lowercase(Locale.ROOT)

            return when (pattern) {
                pattern1 -> SIGNAL_1
                pattern2 -> SIGNAL_2
                pattern3 -> SIGNAL_3
                pattern4 -> SIGNAL_4
                pattern5 -> SIGNAL_5
                pattern6 -> SIGNAL_6
                pattern7 -> SIGNAL_7
                pattern8 -> SIGNAL_8
                pattern9 -> SIGNAL_9
                else -> NO_SIGNAL
            }
        }
    }
}
