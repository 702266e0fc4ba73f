/*
 * Converts durations between text of the form "<d> d, <h> h, <m> min" and a minute count held in
 * bytes, and also formats second counts. Both parsers split on the same separators and sum
 * days*1440 + hours*60 + minutes. Both formatters decode bytes through ByteCodes.bytesToInt and
 * then break the total back into units.
 */
package app.sensors

import device.config.ByteConverter

class DurationCodes {

    companion object DurationConverter {


        // Parses "<d> d, <h> h, <m> min" into total minutes encoded as 4 bytes.
        fun parseDurationToBytes(duration: String): ByteArray {
            // For example, "1 d, 2 h, 14 min" gives 14 + 120 + 1440 = 1574. Text missing " d, " or
            // " h, " returns an empty array, and a non-numeric part makes toInt throw
            // NumberFormatException.
            val split = duration.split(" d, ")
            if (split.size < 2) {
                return ByteArray(0)
            }
            val days = split[0]
            val hourMinuteSplit = split[1].split(" h, ")
            if (hourMinuteSplit.size < 2) {
                return ByteArray(0)
            }
            val hours = hourMinuteSplit[0]
            val minuteSplit = hourMinuteSplit[1].split(" min")
            val value = minuteSplit[0].toInt() + hours.toInt() * 60 + days.toInt() * 1440
            // Long.SIZE_BYTES is 8, so the minute total is encoded in 4 bytes.
            return ByteConverter.intToBytesClamped(value, Long.SIZE_BYTES / 2)!!
        }


        // Parses "<d> d, <h> h, <m> min" into total minutes.
        fun parseDurationToMinutes(duration: String): Float {
            val split = duration.split(" d, ")
            if (split.size < 2) {
                return 0F
            }
            val days = split[0]
            val hourMinuteSplit = split[1].split(" h, ")
            if (hourMinuteSplit.size < 2) {
                return 0F
            }
            val hours = hourMinuteSplit[0]
            val minuteSplit = hourMinuteSplit[1].split(" min")
            val value = minuteSplit[0].toInt() + hours.toInt() * 60 + days.toInt() * 1440
            return value.toFloat()
        }

        fun formatDurationMinutes(duration: ByteArray?): String {
            // Reverses the minute parse: 1574 gives 1 d with 134 left over, then 2 h and 14 min. A
            // null array throws at !!.
            var value = ByteCodes.bytesToInt(duration!!).toInt()
            val days = (value.toFloat() / (60 * 24)).toInt()
            value -= days * 60 * 24
            val hours = (value.toFloat() / 60).toInt()
            value -= hours * 60
            val minutes = value
            return "${days} d, ${hours} h, ${minutes} min"
        }

        fun formatDurationSeconds(duration: ByteArray?): String {
            // For example, 90061 seconds gives "1 d, 1 h, 1 m, 1 s". These units use "m" and "s",
            // so neither parser accepts this output.
            val value = ByteCodes.bytesToInt(duration!!).toFloat()
            val days = (value / (60 * 60 * 24)).toInt()
            val hours = (value / (60 * 60) % 24).toInt()
            val minutes = (value / 60 % 60).toInt()
            val seconds = (value % 60).toInt()
            return "${days} d, ${hours} h, ${minutes} m, ${seconds} s"
        }

    }



}
