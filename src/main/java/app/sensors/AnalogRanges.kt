/*
 * Translates between human-readable analog range labels and the integer ordinals of the Range
 * enum, in both directions. The companion's parse checks the labels in declaration order and
 * returns the ordinal of the first case-insensitive exact match. format maps an ordinal back to
 * its stored label. Only the integer passes between the two methods, so the declaration order of
 * Range is what ties them together, and neither method keeps any state.
 */
package app.sensors

import java.util.Locale

class AnalogRanges {
    /**
     * Each constant's ordinal is the integer that parse returns and format accepts: the Ch1
     * entries are 0 to 2, Ch2 3 to 5, Ch3 6 to 8, Min_Ch 9 to 11 and Max_Ch 12 to 14, so inserting
     * or reordering constants shifts every integer after the change.
     */
    enum class Range(val value: String) {
        Ch1_0_20mA("Ch1 - 0..20mA"),
        Ch1_4_20mA("Ch1 - 4..20mA"),
        Ch1_0_10V("Ch1 - 0..10V"),

        Ch2_0_20mA("Ch2 - 0..20mA"),
        Ch2_4_20mA("Ch2 - 4..20mA"),
        Ch2_0_10V("Ch2 - 0..10V"),

        Ch3_0_20mA("Ch3 - 0..20mA"),
        Ch3_4_20mA("Ch3 - 4..20mA"),
        Ch3_0_10V("Ch3 - 0..10V"),

        Min_Ch_0_20mA("All Ch. Min. - 0..20mA"),
        Min_Ch_4_20mA("All Ch. Min. - 4..20mA"),
        Min_Ch_0_10V("All Ch. Min. - 0..10V"),

        Max_Ch_0_20mA("All Ch. Max. - 0..20mA"),
        Max_Ch_4_20mA("All Ch. Max. - 4..20mA"),
        Max_Ch_0_10V("All Ch. Max. - 0..10V");
    }

    /**
     * Because this is a companion object, its methods are called directly on the class, as
     * AnalogRanges.parse(label), with no instance needed.
     */
    companion object RangeConverter {
        // Case-insensitive lookup of a range label; null or unknown labels map to 0.
        public fun parse( value: String? ): Int {
            // Both null and unmatched input return 0, which is also the ordinal of Ch1_0_20mA, so
            // a caller cannot tell a missing label from a real "Ch1 - 0..20mA".
            if (value == null)
                return 0
            // Both sides are lowercased with Locale.ROOT, so matching does not vary with the
            // device language; spacing and punctuation must still match exactly, with no trimming,
            // so "all ch. max. - 0..10v" yields 14 but "Ch1-0..20mA" falls through to 0.
            return if (value.lowercase(Locale.ROOT) == Range.Ch1_0_20mA.value.lowercase(Locale.ROOT))
                Range.Ch1_0_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch1_4_20mA.value.lowercase(Locale.ROOT))
                Range.Ch1_4_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch1_0_10V.value.lowercase(Locale.ROOT))
                Range.Ch1_0_10V.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch2_0_20mA.value.lowercase(Locale.ROOT))
                Range.Ch2_0_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch2_4_20mA.value.lowercase(Locale.ROOT))
                Range.Ch2_4_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch2_0_10V.value.lowercase(Locale.ROOT))
                Range.Ch2_0_10V.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch3_0_20mA.value.lowercase(Locale.ROOT))
                Range.Ch3_0_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch3_4_20mA.value.lowercase(Locale.ROOT))
                Range.Ch3_4_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Ch3_0_10V.value.lowercase(Locale.ROOT))
                Range.Ch3_0_10V.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Min_Ch_0_20mA.value.lowercase(Locale.ROOT))
                Range.Min_Ch_0_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Min_Ch_4_20mA.value.lowercase(Locale.ROOT))
                Range.Min_Ch_4_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Min_Ch_0_10V.value.lowercase(Locale.ROOT))
                Range.Min_Ch_0_10V.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Max_Ch_0_20mA.value.lowercase(Locale.ROOT))
                Range.Max_Ch_0_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Max_Ch_4_20mA.value.lowercase(Locale.ROOT))
                Range.Max_Ch_4_20mA.ordinal
            else if (value.lowercase(Locale.ROOT) == Range.Max_Ch_0_10V.value.lowercase(Locale.ROOT))
                Range.Max_Ch_0_10V.ordinal
            else
                0
        }

        // Label for a range ordinal, or "UNKNOWN" if out of range.
        public fun format( index: Int ): String {
            // Compares the index against each ordinal in turn; format(parse("ch2 - 4..20MA"))
            // returns "Ch2 - 4..20mA", restoring the stored casing.
            return if (index == Range.Ch1_0_20mA.ordinal)
                Range.Ch1_0_20mA.value
            else if (index == Range.Ch1_4_20mA.ordinal)
                Range.Ch1_4_20mA.value
            else if (index == Range.Ch1_0_10V.ordinal)
                Range.Ch1_0_10V.value
            else if (index == Range.Ch2_0_20mA.ordinal)
                Range.Ch2_0_20mA.value
            else if (index == Range.Ch2_4_20mA.ordinal)
                Range.Ch2_4_20mA.value
            else if (index == Range.Ch2_0_10V.ordinal)
                Range.Ch2_0_10V.value
            else if (index == Range.Ch3_0_20mA.ordinal)
                Range.Ch3_0_20mA.value
            else if (index == Range.Ch3_4_20mA.ordinal)
                Range.Ch3_4_20mA.value
            else if (index == Range.Ch3_0_10V.ordinal)
                Range.Ch3_0_10V.value
            else if (index == Range.Min_Ch_0_20mA.ordinal)
                Range.Min_Ch_0_20mA.value
            else if (index == Range.Min_Ch_4_20mA.ordinal)
                Range.Min_Ch_4_20mA.value
            else if (index == Range.Min_Ch_0_10V.ordinal)
                Range.Min_Ch_0_10V.value
            else if (index == Range.Max_Ch_0_20mA.ordinal)
                Range.Max_Ch_0_20mA.value
            else if (index == Range.Max_Ch_4_20mA.ordinal)
                Range.Max_Ch_4_20mA.value
            else if (index == Range.Max_Ch_0_10V.ordinal)
                // Any index outside 0 to 14, including negatives, reaches the "UNKNOWN" fallback
                // below.
                Range.Max_Ch_0_10V.value
            else
                "UNKNOWN"
        }
    }
}
