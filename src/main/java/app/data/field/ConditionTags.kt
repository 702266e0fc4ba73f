package app.data.field

import device.config.TextCase
import java.util.HashMap

/**
 * Maps condition keywords to integer IDs.
 */
object ConditionTags {
    /**
     * Capacity 4 gives a resize threshold of 3, which holds the three keywords without rehashing.
     * Unknown text maps to 0, so the IDs start at 1.
     */
    private val tagIds = HashMap<String, Int>(4)

    init {
        tagIds[translate("FALSE")] = 1
        tagIds[translate("TRUE")] = 2
        tagIds[translate("ALWAYS")] = 3
    }

    /** Identifies the integer ID for the given plain text tag, or 0 if unknown. */
    fun idOf(text: String): Int {
        return tagIds[text] ?: 0
    }

    @Suppress("SameParameterValue")
    private fun translate(text: String): String {
        return TextCase.applyCase(text, false)
    }
}
