/*
 * Maps code strings to Code by exact match: 1, 2 and 3 go to the underscore digits and Ne to NE;
 * null, NE and any other text give UNKNOWN.
 */
package app.data.field

open class Level2 {
    enum class Code {
        _1,
        _2,
        _3,
        G,
        NE,
        UNKNOWN
    }

    companion object {
        fun parseCode(s: String?): Code {
            return if (s == null) Code.UNKNOWN else when (s) {
                "1" -> Code._1
                "2" -> Code._2
                "3" -> Code._3
                "G" -> Code.G
                "Ne" -> Code.NE
                else -> Code.UNKNOWN
            }
        }
    }
}
