/*
 * Converts sensor error codes between integer ordinals and display labels in both directions.
 * errorCodeName maps 0 to 3 onto the labels and anything else to "UNKNOWN", while parseErrorCode
 * maps a label back to its ordinal and returns -1 for null or unmatched text. Because the codes
 * are the enum ordinals, reordering or inserting entries changes every numeric code.
 */
package app.sensors

import java.util.Locale

open class ErrorCode {

	enum class ErrorCodeType(val value: String) {
		_ok("OK"),
		_OutOfRange("Out of range"),
		_WireBreak("Wirebreak"),
		_ShortCircuit("Short circuit"),
	}

	companion object ErrorCodeHelper {

		fun errorCodeName(input: Int): String {
			if (input == ErrorCodeType._ok.ordinal) return ErrorCodeType._ok.value
			if (input == ErrorCodeType._OutOfRange.ordinal) return ErrorCodeType._OutOfRange.value
			if (input == ErrorCodeType._WireBreak.ordinal) return ErrorCodeType._WireBreak.value
			if (input == ErrorCodeType._ShortCircuit.ordinal) return ErrorCodeType._ShortCircuit.value
			else return "UNKNOWN"
		}

		fun parseErrorCode(errorCode: String?): Int {
			if (errorCode == null) return -1

			// Both sides are lowercased with Locale.ROOT, so "SHORT CIRCUIT" gives 3 whatever the
			// default locale is; surrounding spaces are not trimmed and cause -1.
			val normalizedErrorCode = errorCode.lowercase(Locale.ROOT)

			if (normalizedErrorCode == ErrorCodeType._ok.value.lowercase(Locale.ROOT)) return ErrorCodeType._ok.ordinal
			else if (normalizedErrorCode == ErrorCodeType._OutOfRange.value.lowercase(Locale.ROOT)) return ErrorCodeType._OutOfRange.ordinal
			else if (normalizedErrorCode == ErrorCodeType._WireBreak.value.lowercase(Locale.ROOT)) return ErrorCodeType._WireBreak.ordinal
			else if (normalizedErrorCode == ErrorCodeType._ShortCircuit.value.lowercase(Locale.ROOT)) return ErrorCodeType._ShortCircuit.ordinal
			else return -1
		}
	}
}
