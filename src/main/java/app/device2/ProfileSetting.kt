/*
 * Lists the current setting, four user settings, seven preset settings and a none value, and
 * converts them between ordinal indexes, names and byte-encoded indexes. Index and name lookups
 * fall back to NO_SETTING, but indexOfName reports -1, so callers must handle a different sentinel
 * depending on the entry point. The strings from toString and displayName are the same table
 * written twice, so any edit must keep both in step, or indexOfName and fromName will disagree.
 */
package app.device2

import device.config.ByteConverter

enum class ProfileSetting {
    CURRENT_SETTING,
    USER_SETTING_1,
    USER_SETTING_2,
    USER_SETTING_3,
    USER_SETTING_4,
    PRE_SETTING_1,
    PRE_SETTING_2,
    PRE_SETTING_3,
    PRE_SETTING_4,
    PRE_SETTING_5,
    PRE_SETTING_6,
    PRE_SETTING_7,
    NO_SETTING;

    override fun toString(): String {
        return when (this) {
            CURRENT_SETTING -> "CurrentSetting"
            USER_SETTING_1 -> "UserSetting1"
            USER_SETTING_2 -> "UserSetting2"
            USER_SETTING_3 -> "UserSetting3"
            USER_SETTING_4 -> "UserSetting4"
            PRE_SETTING_1 -> "PreSetting1"
            PRE_SETTING_2 -> "PreSetting2"
            PRE_SETTING_3 -> "PreSetting3"
            PRE_SETTING_4 -> "PreSetting4"
            PRE_SETTING_5 -> "PreSetting5"
            PRE_SETTING_6 -> "PreSetting6"
            PRE_SETTING_7 -> "PreSetting7"
            NO_SETTING -> "NoProfile"
        }
    }

    companion object {

        // Get index by name
        fun indexOfName(name: String): Int {
            // Compares case-insensitively against toString, so "usersetting2" gives 2. "NoProfile"
            // also matches NO_SETTING and returns 12 rather than -1.
            for (profileSetting: ProfileSetting in values()) {
                if (profileSetting.toString().equals(name, ignoreCase = true)) {
                    return profileSetting.ordinal
                }
            }

            return -1
        }

        // Get ProfileSetting from index
        fun fromIndex(index: Int): ProfileSetting {
            // Ordinals follow declaration order, so 0 is CURRENT_SETTING and 5 is PRE_SETTING_1.
            // Index 12 gives NO_SETTING directly, and negative or larger indexes fall back to it.
            return values().getOrElse(index) { NO_SETTING }
        }

        // Get ProfileSetting from name
        fun fromName(name: String): ProfileSetting {
            for (profileSetting: ProfileSetting in values()) {
                if (displayName(profileSetting).equals(name, ignoreCase = true)) {
                    return profileSetting
                }
            }

            return NO_SETTING
        }

        // Get ProfileSetting from a byte value
        fun fromBytes(value: ByteArray): ProfileSetting {
            // The parsed number is used as an ordinal, so any out-of-range value ends as
            // NO_SETTING through fromIndex.
            val index: Int = ByteConverter.parseDecimalInt(value)
            return fromIndex(index)
        }

        // Get Profile name from index
        fun displayNameAt(index: Int): String {
            val profileSetting = fromIndex(index)

            return displayName(profileSetting)
        }

        // Get Profile name from ProfileSetting
        fun displayName(profileSetting: ProfileSetting?): String = when(profileSetting) {
            CURRENT_SETTING -> "CurrentSetting"
            USER_SETTING_1 -> "UserSetting1"
            USER_SETTING_2 -> "UserSetting2"
            USER_SETTING_3 -> "UserSetting3"
            USER_SETTING_4 -> "UserSetting4"
            PRE_SETTING_1 -> "PreSetting1"
            PRE_SETTING_2 -> "PreSetting2"
            PRE_SETTING_3 -> "PreSetting3"
            PRE_SETTING_4 -> "PreSetting4"
            PRE_SETTING_5 -> "PreSetting5"
            PRE_SETTING_6 -> "PreSetting6"
            PRE_SETTING_7 -> "PreSetting7"
            NO_SETTING -> "NoProfile"
            else -> "UNKNOWN"
        }
    }
}
