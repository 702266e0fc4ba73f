/*
 * Converts between a signal-source name plus a threshold name and a single alarm byte, and back.
 * alarmValue turns each name into an index and reads tables[threshold][channel], so the byte
 * equals 2 × channel index + threshold index. channelName and thresholdName split a byte back into
 * the two names.
 */
package app.sensors

/**
 * Handles mapping between signal sources, thresholds, and alarm byte values.
 */
class AlarmLookup {

    companion object AlarmLookupHelper {

        private val evenTable = byteArrayOf(0, 2, 4, 6, 8, 10)
        private val oddTable = byteArrayOf(1, 3, 5, 7, 9, 11)
        /**
         * Row 0 is Over-Temperature and row 1 is Under-Temperature; for example, Channel 3 with
         * Under-Temperature reads tables[1][2] = 5.
         */
        private val tables = arrayOf(evenTable, oddTable)

        fun channelName(index: Int): String = when (index) {
            in 0..1 -> "Channel 1"
            in 2..3 -> "Channel 2"
            in 4..5 -> "Channel 3"
            in 6..7 -> "Difference Ch1/Ch2"
            in 8..9 -> "Difference Ch1/Ch3"
            in 10..11 -> "Difference Ch2/Ch3"
            else -> "Not list_selector_gray"
        }

        /**
         * Unrecognised names fall back to column 0, so they read as Channel 1 rather than failing.
         */
        private fun channelIndex(channelName: String): Int = when (channelName) {
            "Channel 1" -> 0
            "Channel 2" -> 1
            "Channel 3" -> 2
            "Difference Ch1/Ch2" -> 3
            "Difference Ch1/Ch3" -> 4
            "Difference Ch2/Ch3" -> 5
            else -> 0
        }

        fun alarmValue(signalSource: String, threshold: String): Byte {
            val col = channelIndex(signalSource)
            val row = thresholdIndex(threshold)
            return tables[row][col]
        }

        fun thresholdName(index: Int): String = when (index) {
            in listOf(0, 2, 4, 6, 8, 10) -> "Over-Temperature"
            in listOf(1, 3, 5, 7, 9, 11) -> "Under-Temperature"
            else -> "Not list_selector_gray"
        }

        private fun thresholdIndex(thresholdName: String): Int = when (thresholdName) {
            "Over-Temperature" -> 0
            "Under-Temperature" -> 1
            else -> 0
        }
    }
}
