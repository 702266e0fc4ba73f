/*
 * Lists the volatile and non-volatile datalogger memory types with their labels, and converts them
 * to and from the text "Volatile" and "Not Volatile".
 */
package app.datalogger

import it.abb.ekipconnect.R
import labeling.LabelProvider

/**
 * Available configurations for a Datalogger Memory Type.
 */
enum class MemoryType(override val label: Int) : LabelProvider {
    VOLATILE(R.string.datalogger_memory_volatile),
    NON_VOLATILE(R.string.datalogger_memory_non_volatile);

    companion object {

        /**
         * Matching is exact, so any other text, such as "Non Volatile" or "volatile", falls back
         * to VOLATILE.
         */
        fun fromValue(value: String): MemoryType {
            return when (value) {
                "Volatile" -> VOLATILE
                "Not Volatile" -> NON_VOLATILE
                else -> VOLATILE
            }
        }

        fun toValue(memoryType: MemoryType): String {
            return when (memoryType) {
                VOLATILE -> "Volatile"
                NON_VOLATILE -> "Not Volatile"
            }
        }
    }
}
