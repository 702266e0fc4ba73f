/*
 * Converts reset modes between integer codes and labels, where the entry order makes AutoReset 0
 * and ManualRemoteReset 1.
 */
package app.sensors

import java.util.Locale

class ResetMode {

    enum class ResetModeType(val value: String) {
        AutoReset("Auto Reset"), // 00
        ManualRemoteReset("Manual Remote Reset"), // 01
    }

    companion object ResetModeHelper {
        /**
         * Null or unrecognised text falls back to AutoReset rather than -1, so a label such as
         * "Manual Reset" is read as automatic reset; matching ignores case.
         */
        fun parseMode(resetMode: String?): Int {
            if (resetMode == null) return ResetModeType.AutoReset.ordinal

            val normalizedMode = resetMode.lowercase(Locale.ROOT)

            if (normalizedMode == ResetModeType.AutoReset.value.lowercase(Locale.ROOT)) return ResetModeType.AutoReset.ordinal
            else if (normalizedMode == ResetModeType.ManualRemoteReset.value.lowercase(Locale.ROOT)) return ResetModeType.ManualRemoteReset.ordinal
            return ResetModeType.AutoReset.ordinal
        }

        fun nameOf(input: Int): String {
            if (input == ResetModeType.AutoReset.ordinal) return ResetModeType.AutoReset.value
            else if (input == ResetModeType.ManualRemoteReset.ordinal) return ResetModeType.ManualRemoteReset.value
            return "UNKNOWN"
        }
    }
}
