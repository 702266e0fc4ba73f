/*
 * Maps a free-text label to one of three cyclic switching functions, with a fallback constant for
 * anything else.
 */
package app.device2

import java.util.Locale

enum class CyclicSwitchingFunction {
    CYCLIC_SWITCHING_FUNCTION_1,
    CYCLIC_SWITCHING_FUNCTION_2,
    CYCLIC_SWITCHING_FUNCTION_3,
    NO_CYCLIC_SWITCHING_FUNCTION;

    companion object {

        fun fromString(value: String): CyclicSwitchingFunction {
            // Both sides are lowercased with Locale.ROOT, so case is ignored whatever the device
            // locale: "CYCLIC switching function 2" gives CYCLIC_SWITCHING_FUNCTION_2. Surrounding
            // or doubled spaces give NO_CYCLIC_SWITCHING_FUNCTION.
            val pattern = value.lowercase(Locale.ROOT)
            val pattern1 = "Cyclic Switching Function 1".lowercase(Locale.ROOT)
            val pattern2 = "Cyclic Switching Function 2".lowercase(Locale.ROOT)
            val pattern3 = "Cyclic Switching Function 3".lowercase(Locale.ROOT)

            return when (pattern) {
                pattern1 -> CYCLIC_SWITCHING_FUNCTION_1
                pattern2 -> CYCLIC_SWITCHING_FUNCTION_2
                pattern3 -> CYCLIC_SWITCHING_FUNCTION_3
                else -> NO_CYCLIC_SWITCHING_FUNCTION
            }
        }
    }
}
