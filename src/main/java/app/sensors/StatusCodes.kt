/*
 * Maps status names to the Status ordinals 0 to 2 and back, matching names case-insensitively.
 */
package app.sensors

class StatusCodes {

    enum class Status(val value: String) {
        Standby("Standby"),
        Active("Active"),
        Timeout("Timeout");
    }

    companion object StatusConverter {

        /**
         * Unlike the baud, parity and relay parsers, this one takes a nullable string and returns
         * -1 for null or any unknown name; formatStatus turns -1 into "UNKNOWN".
         */
        fun parseStatus(value: String?): Int {
            return when (value?.lowercase()) {
                Status.Standby.value.lowercase() -> Status.Standby.ordinal
                Status.Active.value.lowercase() -> Status.Active.ordinal
                Status.Timeout.value.lowercase() -> Status.Timeout.ordinal
                else -> -1
            }
        }

        fun formatStatus(code: Int): String {
            return when (code) {
                Status.Standby.ordinal -> Status.Standby.value
                Status.Active.ordinal -> Status.Active.value
                Status.Timeout.ordinal -> Status.Timeout.value
                else -> "UNKNOWN"
            }
        }


    }



}
