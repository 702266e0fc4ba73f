/*
 * Maps a mode string to Mode by exact, case-sensitive match; null and any other text give UNKNOWN.
 */
package app.data.field

open class Integration {
    enum class Mode {
        INTEGRATE,
        SCALE_BY_FACTOR,
        UNKNOWN
    }

    companion object {
        fun parseMode(s: String?): Mode {
            return if (s == null) Mode.UNKNOWN else if (s == "INTEGRATE") Mode.INTEGRATE else if (s == "SCALE_BY_FACTOR") Mode.SCALE_BY_FACTOR else Mode.UNKNOWN
        }
    }
}
