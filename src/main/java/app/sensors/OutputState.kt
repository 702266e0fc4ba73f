/*
 * Translates output states between integer codes and labels. stateName returns the label for
 * ordinals 0 to 3 and "UNKNOWN" otherwise, and parseState does the reverse case-insensitively,
 * returning -1 for null or unknown text. The hex codes noted beside each entry equal the ordinals,
 * so the entry order must stay fixed for the numbers to keep their meaning.
 */
package app.sensors

import java.util.Locale

class OutputState {

    enum class OutputStateType(val value: String) {
        Off("Off"), //0x00
        On("On"), // 0x01
        OnDelayRunning("OnDelayRunning"), // 0x02
        OffDelayRunning("OffDelayRunning"), // 0x03
    }

    companion object OutputStateHelper {

        fun stateName(input: Int): String {
            if (input == OutputStateType.Off.ordinal) return OutputStateType.Off.value
            else if (input == OutputStateType.On.ordinal) return OutputStateType.On.value
            else if (input == OutputStateType.OnDelayRunning.ordinal) return OutputStateType.OnDelayRunning.value
            else if (input == OutputStateType.OffDelayRunning.ordinal) return OutputStateType.OffDelayRunning.value
            return "UNKNOWN"
        }

        /**
         * Matching lowercases both sides with Locale.ROOT, so "ondelayrunning" gives 2, while "
         * On" with a leading space matches nothing and gives -1.
         */
        fun parseState(state: String?): Int {
            if (state == null) return -1

            val normalizedState = state.lowercase(Locale.ROOT)

            if (normalizedState == OutputStateType.Off.value.lowercase(Locale.ROOT)) return OutputStateType.Off.ordinal
            else if (normalizedState == OutputStateType.On.value.lowercase(Locale.ROOT)) return OutputStateType.On.ordinal
            else if (normalizedState == OutputStateType.OnDelayRunning.value.lowercase(Locale.ROOT)) return OutputStateType.OnDelayRunning.ordinal
            else if (normalizedState == OutputStateType.OffDelayRunning.value.lowercase(Locale.ROOT)) return OutputStateType.OffDelayRunning.ordinal
            return -1
        }
    }
}
