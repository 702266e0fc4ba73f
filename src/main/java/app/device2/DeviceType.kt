/*
 * Converts device code strings to a small set of device types, and converts those types back to a
 * base code.
 */
package app.device2

enum class DeviceType {
    CM_TCN011,
    CM_TCN012,
    CM_TCS011,
    UNKNOWN;

    companion object {

        fun fromString(value: String): DeviceType {
            // Matching is exact and case-sensitive. The P and S suffixed variants fold into the
            // same type, so "CM-TCN.012S" gives CM_TCN012, while "cm-tcn.012" gives UNKNOWN.
            return when (value) {
                "CM-TCN.011",
                "CM-TCN.011P",
                "CM-TCN.011S" ->
                    CM_TCN011

                "CM-TCN.012",
                "CM-TCN.012P",
                "CM-TCN.012S" ->
                    CM_TCN012

                "CM-TCS.011",
                "CM-TCS.011P",
                "CM-TCS.011S" ->
                    CM_TCS011

                else -> UNKNOWN
            }
        }

        /**
         * Returns the unsuffixed code, so a round trip from "CM-TCS.011P" comes back as
         * "CM-TCS.011"; UNKNOWN yields the literal "UNKNOWN".
         */
        fun toDeviceCode(deviceType: DeviceType): String {
            return when (deviceType) {
                CM_TCN011 -> "CM-TCN.011"
                CM_TCN012 -> "CM-TCN.012"
                CM_TCS011 -> "CM-TCS.011"
                else -> "UNKNOWN"
            }
        }
    }
}
