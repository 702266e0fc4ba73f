/*
 * Lists the dark-mode choices, each with its label resource, stored text value and night-mode
 * constant, and maps a stored value back to a choice.
 */
package app.ui.darkmode

import android.app.UiModeManager
import androidx.appcompat.app.AppCompatDelegate
import it.abb.ekipconnect.R

enum class DarkModeOption(
    val resLabel: Int,
    val value: String?,
    val uiMode: Int
) {

    OS_BEHAVIOR(R.string.dark_mode_os_behavior, null, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    FORCE_LIGHT(R.string.dark_mode_force_light, "light", UiModeManager.MODE_NIGHT_NO),
    FORCE_DARK(R.string.dark_mode_force_dark, "dark", UiModeManager.MODE_NIGHT_YES);

    companion object {

        /**
         * Matching ignores case; null or any other text gives MODE_NIGHT_AUTO, not the uiMode of
         * OS_BEHAVIOR.
         */
        fun toUiMode(value: String?): Int {
            return when {
                "light".equals(value, true) -> UiModeManager.MODE_NIGHT_NO
                "dark".equals(value, true) -> UiModeManager.MODE_NIGHT_YES
                else -> UiModeManager.MODE_NIGHT_AUTO
            }
        }

        /** Position of the stored value's option in the list that the dark-mode dialog shows. */
        fun indexOfValue(value: String?): Int = fromValue(value).ordinal

        /**
         * Unknown or null values fall back to OS_BEHAVIOR, whose ordinal 0 is also the first row
         * in DarkModeAdapter.
         */
        fun fromValue(value: String?): DarkModeOption {
            return when {
                "light".equals(value, true) -> FORCE_LIGHT
                "dark".equals(value, true) -> FORCE_DARK
                else -> OS_BEHAVIOR
            }
        }

    }

}
