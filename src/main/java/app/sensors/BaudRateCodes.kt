/*
 * Converts between baud-rate text such as "9600" and a small integer code, where the code is the
 * position of the matching BaudRate entry. parseBaudRate matches the text case-insensitively under
 * Locale.ROOT and returns that entry's ordinal. formatBaudRate maps an ordinal back to its text,
 * so the two are inverses for codes 0 to 7.
 */
package app.sensors

import java.util.Locale

class BaudRateCodes {

    /**
     * The declaration order fixes the codes: BaudRate1 is 0 and BaudRate8 is 7, so inserting or
     * reordering entries changes the meaning of every stored code.
     */
    enum class BaudRate(val value: String) {
        BaudRate1("1200"),
        BaudRate2("2400"),
        BaudRate3("4800"),
        BaudRate4("9600"),
        BaudRate5("19200"),
        BaudRate6("38400"),
        BaudRate7("57600"),
        BaudRate8("115200");
    }

    companion object BaudRateConverter {
        // Unknown values fall back to the first entry.
        fun parseBaudRate(value: String): Int {
            return when (value.lowercase(Locale.ROOT)) {
                BaudRate.BaudRate1.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate1.ordinal
                BaudRate.BaudRate2.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate2.ordinal
                BaudRate.BaudRate3.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate3.ordinal
                BaudRate.BaudRate4.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate4.ordinal
                BaudRate.BaudRate5.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate5.ordinal
                BaudRate.BaudRate6.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate6.ordinal
                BaudRate.BaudRate7.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate7.ordinal
                BaudRate.BaudRate8.value.lowercase(Locale.ROOT) -> BaudRate.BaudRate8.ordinal
                else -> 0
            }
        }

        /**
         * Codes outside 0 to 7, including negatives, give "UNKNOWN". parseBaudRate returns 0 for
         * unrecognised text, so an unknown rate reads back as "1200".
         */
        fun formatBaudRate(code: Int): String {
            return when (code) {
                BaudRate.BaudRate1.ordinal -> BaudRate.BaudRate1.value
                BaudRate.BaudRate2.ordinal -> BaudRate.BaudRate2.value
                BaudRate.BaudRate3.ordinal -> BaudRate.BaudRate3.value
                BaudRate.BaudRate4.ordinal -> BaudRate.BaudRate4.value
                BaudRate.BaudRate5.ordinal -> BaudRate.BaudRate5.value
                BaudRate.BaudRate6.ordinal -> BaudRate.BaudRate6.value
                BaudRate.BaudRate7.ordinal -> BaudRate.BaudRate7.value
                BaudRate.BaudRate8.ordinal -> BaudRate.BaudRate8.value
                else -> "UNKNOWN"
            }
        }

    }
}
