/*
 * Lists the four baud rates a datalogger can use, each with a display label, a max acquisition
 * time and the numeric rate. It also converts each rate to and from its decimal text form, and any
 * text that names no listed rate falls back to 1200.
 */
package app.datalogger

import it.abb.ekipconnect.R
import labeling.LabelProvider

/**
 * Available configurations for a Datalogger BaudRate.
 */
enum class BaudRate(
    override val label: Int,
    val maxAcquisitionTime: Double,
    val value: Double
) : LabelProvider {
    BAUDRATE_1200(
        R.string.datalogger_baudRate1200,
        maxAcquisitionTime = 13.64,
        value = 1200.0
    ),
    BAUDRATE_2400(
        R.string.datalogger_baudRate2400,
        maxAcquisitionTime = 6.8,
        value = 2400.0
    ),
    BAUDRATE_4800(
        R.string.datalogger_baudRate4800,
        maxAcquisitionTime = 3.4,
        value = 4800.0
    ),
    BAUDRATE_9600(
        R.string.datalogger_baudRate9600,
        maxAcquisitionTime = 1.7,
        value = 9600.0
    );

    companion object {

        /**
         * Maps rate text to its entry. Empty or unknown text, such as "19200", yields
         * BAUDRATE_1200 rather than failing.
         */
        fun fromValue(value: String): BaudRate {
            return when (value) {
                "1200" -> BAUDRATE_1200
                "2400" -> BAUDRATE_2400
                "4800" -> BAUDRATE_4800
                "9600" -> BAUDRATE_9600
                else -> BAUDRATE_1200
            }
        }

        /**
         * Reverses fromValue, so fromValue(toValue(x)) returns x for every entry.
         */
        fun toValue(baudRate: BaudRate): String {
            return when (baudRate) {
                BAUDRATE_1200 -> "1200"
                BAUDRATE_2400 -> "2400"
                BAUDRATE_4800 -> "4800"
                BAUDRATE_9600 -> "9600"
            }
        }

        /**
         * Parses like fromValue but returns the rate as an Int. For example, "4800" gives 4800.0,
         * which becomes 4800, and unknown text gives 1200.
         */
        fun valueAsInt(value: String): Int {
            return when (value) {
                "1200" -> BAUDRATE_1200.value
                "2400" -> BAUDRATE_2400.value
                "4800" -> BAUDRATE_4800.value
                "9600" -> BAUDRATE_9600.value
                else -> BAUDRATE_1200.value
            }.toInt()
        }
    }
}
