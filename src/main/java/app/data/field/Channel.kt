/*
 * Maps a kind string to Kind by exact, case-sensitive match; null and any other text give UNKNOWN.
 */
package app.data.field

open class Channel {
    enum class Kind {
        DIGITAL,
        ANALOG,
        UNKNOWN
    }

    companion object {
        fun parseKind(s: String?): Kind {
            return if (s == null) Kind.UNKNOWN else if (s == "DIGITAL") Kind.DIGITAL else if (s == "ANALOG") Kind.ANALOG else Kind.UNKNOWN
        }
    }
}
