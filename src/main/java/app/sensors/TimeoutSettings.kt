/*
 * Converts timeout labels such as "10s" or "AlwaysOn" to and from the ordinals of the Timeout
 * enum. parse matches a label case-insensitively against each constant's stored string in
 * declaration order and returns that constant's ordinal. format turns an ordinal back into the
 * stored label, so the two only agree while the enum order stays fixed.
 */
package app.sensors

import java.util.Locale

class TimeoutSettings {
    /**
     * Ordinals run from 0 for _AlwaysOff to 9 for _AlwaysOn, with _10s as 1 and _1h as 8; the
     * leading underscore lets names start with a digit, while the value string holds the label
     * without it.
     */
    enum class Timeout(val value: String) {
        _AlwaysOff("AlwaysOff"),
        _10s("10s"),
        _30s("30s"),
        _1min("1min"),
        _2min("2min"),
        _5min("5min"),
        _10min("10min"),
        _30min("30min"),
        _1h("1h"),
        _AlwaysOn("AlwaysOn");
    }

    companion object TimeoutConverter {
        // Case-insensitive lookup of a timeout label; null or unknown labels map to -1.
        public fun parse( value: String? ): Int {
            // Unlike the range converter, the fallback here is -1, which no ordinal can take, so a
            // missing or unknown label stays distinguishable from _AlwaysOff.
            if (value == null)
                return -1
            // Locale.ROOT keeps the lowercasing independent of the default locale; "1H" and "1h"
            // both give 8, while "1 h" or " 10s" fall through to -1.
            return if (value.lowercase(Locale.ROOT) == Timeout._AlwaysOff.value.lowercase(Locale.ROOT))
                Timeout._AlwaysOff.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._10s.value.lowercase(Locale.ROOT))
                Timeout._10s.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._30s.value.lowercase(Locale.ROOT))
                Timeout._30s.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._1min.value.lowercase(Locale.ROOT))
                Timeout._1min.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._2min.value.lowercase(Locale.ROOT))
                Timeout._2min.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._5min.value.lowercase(Locale.ROOT))
                Timeout._5min.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._10min.value.lowercase(Locale.ROOT))
                Timeout._10min.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._30min.value.lowercase(Locale.ROOT))
                Timeout._30min.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._1h.value.lowercase(Locale.ROOT))
                Timeout._1h.ordinal
            else if (value.lowercase(Locale.ROOT) == Timeout._AlwaysOn.value.lowercase(Locale.ROOT))
                Timeout._AlwaysOn.ordinal
            else
                -1
        }

        // Label for a timeout ordinal, or "UNKNOWN" if out of range.
        public fun format( index: Int ): String {
            // A -1 from parse lands in the final else, so format(parse(null)) yields "UNKNOWN"
            // rather than a real label.
            return if (index == Timeout._AlwaysOff.ordinal)
                Timeout._AlwaysOff.value
            else if (index == Timeout._10s.ordinal)
                Timeout._10s.value
            else if (index == Timeout._30s.ordinal)
                Timeout._30s.value
            else if (index == Timeout._1min.ordinal)
                Timeout._1min.value
            else if (index == Timeout._2min.ordinal)
                Timeout._2min.value
            else if (index == Timeout._5min.ordinal)
                Timeout._5min.value
            else if (index == Timeout._10min.ordinal)
                Timeout._10min.value
            else if (index == Timeout._30min.ordinal)
                Timeout._30min.value
            else if (index == Timeout._1h.ordinal)
                Timeout._1h.value
            else if (index == Timeout._AlwaysOn.ordinal)
                Timeout._AlwaysOn.value
            else
                "UNKNOWN"
        }
    }
}
