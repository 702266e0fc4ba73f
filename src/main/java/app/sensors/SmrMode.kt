/*
 * Converts the SMR mode between its two integer codes, 0 for Disabled and 1 for Enabled, and their
 * labels.
 */
package app.sensors

import java.util.Locale

class SmrMode {

	enum class SmrModeType(val value: String) {
		SMRDisabled("Disabled"), // 0x00
		SMREnabled("Enabled"), // 0x01
	}

	companion object SmrModeHelper {

		fun smrModeName(input: Int): String {
			if (input == SmrModeType.SMRDisabled.ordinal) return SmrModeType.SMRDisabled.value
			else if (input == SmrModeType.SMREnabled.ordinal) return SmrModeType.SMREnabled.value
			return "UNKNOWN"
		}

		/**
		 * Matching ignores case, and any unmatched label falls back to Disabled (0) instead of an
		 * error value.
		 */
		fun parseSmrMode(mode: String): Int {
			val normalizedMode = mode.lowercase(Locale.ROOT)

			if (normalizedMode == SmrModeType.SMRDisabled.value.lowercase(Locale.ROOT)) return SmrModeType.SMRDisabled.ordinal
			else if (normalizedMode == SmrModeType.SMREnabled.value.lowercase(Locale.ROOT)) return SmrModeType.SMREnabled.ordinal
			return SmrModeType.SMRDisabled.ordinal
		}
	}
}
