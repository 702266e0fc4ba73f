/*
 * Converts relay mode names to and from integer codes, where each code is the ordinal of the
 * matching RelayMode entry. parseRelayMode ignores case, so "retainstatus" yields 1.
 * formatRelayMode returns the entry's exact text.
 */
package app.sensors

class RelayCodes {

    /**
     * Each entry's text equals its name, and its position is its code from 0 to 5, so reordering
     * entries changes what stored codes mean.
     */
    enum class RelayMode(val value: String) {
        AllRelaysOff("AllRelaysOff"),
        RetainStatus("RetainStatus"),
        AllRelaysOn("AllRelaysOn"),
        OnlyRelay1On("OnlyRelay1On"),
        OnlyRelay2On("OnlyRelay2On"),
        OnlyRelay3On("OnlyRelay3On");
    }

    companion object RelayModeConverter {


        // Unknown values fall back to the first entry.
        fun parseRelayMode(value: String): Int {
            return when (value.lowercase()) {
                RelayMode.AllRelaysOff.value.lowercase() -> RelayMode.AllRelaysOff.ordinal
                RelayMode.RetainStatus.value.lowercase() -> RelayMode.RetainStatus.ordinal
                RelayMode.AllRelaysOn.value.lowercase() -> RelayMode.AllRelaysOn.ordinal
                RelayMode.OnlyRelay1On.value.lowercase() -> RelayMode.OnlyRelay1On.ordinal
                RelayMode.OnlyRelay2On.value.lowercase() -> RelayMode.OnlyRelay2On.ordinal
                RelayMode.OnlyRelay3On.value.lowercase() -> RelayMode.OnlyRelay3On.ordinal
                else -> 0
            }
        }

        /**
         * Codes outside 0 to 5 give "UNKNOWN". Unrecognised names were already parsed to 0, which
         * formats as "AllRelaysOff".
         */
        fun formatRelayMode(code: Int): String {
            return when (code) {
                RelayMode.AllRelaysOff.ordinal -> RelayMode.AllRelaysOff.value
                RelayMode.RetainStatus.ordinal -> RelayMode.RetainStatus.value
                RelayMode.AllRelaysOn.ordinal -> RelayMode.AllRelaysOn.value
                RelayMode.OnlyRelay1On.ordinal -> RelayMode.OnlyRelay1On.value
                RelayMode.OnlyRelay2On.ordinal -> RelayMode.OnlyRelay2On.value
                RelayMode.OnlyRelay3On.ordinal -> RelayMode.OnlyRelay3On.value
                else -> "UNKNOWN"
            }
        }

    }



}
