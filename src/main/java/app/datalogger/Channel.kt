/*
 * Lists the one- and two-channel datalogger setups with their label and channel count, and
 * converts them to and from the text "1" and "2".
 */
package app.datalogger

import it.abb.ekipconnect.R
import labeling.LabelProvider

/**
 * Available configurations for a Datalogger Channel.
 */
enum class Channel(override val label: Int, val channelsCount: Int) : LabelProvider {

    CHANNEL_1(R.string.datalogger_channel_1, 1),
    CHANNEL_2(R.string.datalogger_channel_2, 2);

    companion object {

        /**
         * Any text other than "2", including empty text, maps to CHANNEL_1.
         */
        fun fromValue(value: String): Channel {
            return when (value) {
                "1" -> CHANNEL_1
                "2" -> CHANNEL_2
                else -> CHANNEL_1
            }
        }

        fun toValue(channel: Channel): String {
            return when (channel) {
                CHANNEL_1 -> "1"
                CHANNEL_2 -> "2"
            }
        }
    }
}
