/*
 * Names the relays a device can have, gives each a display label, and picks the relay set for a
 * device type.
 */
package app.device2

enum class RelayId {
    RELAY_1,
    RELAY_2,
    RELAY_3;

    override fun toString(): String = when (this) {
        RELAY_1 -> "Relay 1"
        RELAY_2 -> "Relay 2"
        RELAY_3 -> "Relay 3"
    }

    companion object {

        // Get RelayId from index
        fun fromIndex(index: Int): RelayId? {
            // Returns null for indexes outside 0 to 2, instead of a fallback constant as the other
            // enums here do.
            return values().getOrNull(index)
        }

        // Get list of RelayIds from DeviceType
        fun relaysFor(
            deviceTypeFamilyEnum: DeviceType
        ): List<RelayId> {
            // Starts empty, so UNKNOWN, which goes to the empty else branch, yields an empty list
            // rather than null.
            var relays: MutableList<RelayId> = mutableListOf<RelayId>()

            when (deviceTypeFamilyEnum) {
                DeviceType.CM_TCN011,
                DeviceType.CM_TCN012 -> {
                    relays = mutableListOf(
                        RELAY_1,
                        RELAY_2,
                        RELAY_3
                    )
                }

                // This type has two relays, so RELAY_3 is left out of its list.
                DeviceType.CM_TCS011 -> {
                    relays = mutableListOf(
                        RELAY_1,
                        RELAY_2
                    )
                }

                else -> { }
            }

            return relays
        }
    }
}
