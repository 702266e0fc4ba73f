/*
 * Converts between a switch principle's ordinal index and its short text: NO for
 * OpenCircuitPrinciple (0) and NC for ClosedCircuitPrinciple (1).
 */
package app.sensors

/**
 * Represents a switch contact principle (normally open or closed).
 */
class SwitchPrinciples {

    enum class SwitchPrinciple(val value: String) {
        OpenCircuitPrinciple("NO"),     // Normally Open
        ClosedCircuitPrinciple("NC")    // Normally Closed
    }

    companion object SwitchPrinciplesHelper {

        /**
         * Matching ignores case, so "nc" gives 1, but null or any other text, such as "closed",
         * falls back to 0; nameOf returns UNKNOWN for indexes other than 0 and 1.
         */
        fun parseIndex(value: String?): Int {
            if (value == null) return SwitchPrinciple.OpenCircuitPrinciple.ordinal

            val lower = value.lowercase()
            return when (lower) {
                SwitchPrinciple.OpenCircuitPrinciple.value.lowercase() -> SwitchPrinciple.OpenCircuitPrinciple.ordinal
                SwitchPrinciple.ClosedCircuitPrinciple.value.lowercase() -> SwitchPrinciple.ClosedCircuitPrinciple.ordinal
                else -> SwitchPrinciple.OpenCircuitPrinciple.ordinal
            }
        }

        fun nameOf(index: Int): String = when (index) {
            SwitchPrinciple.OpenCircuitPrinciple.ordinal -> SwitchPrinciple.OpenCircuitPrinciple.value
            SwitchPrinciple.ClosedCircuitPrinciple.ordinal -> SwitchPrinciple.ClosedCircuitPrinciple.value
            else -> "UNKNOWN"
        }
    }
}
