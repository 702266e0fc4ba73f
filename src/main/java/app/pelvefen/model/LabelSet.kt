/*
 * Groups labelled values so that two sets are equal, and hash alike, when their arrays hold equal
 * values in the same order, and not only when they are the same object.
 */
package app.pelvefen.model

import java.util.Locale
import labels.LabelProvider

class LabelSet(val items: Array<LabelledValue>?) {
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other is LabelSet -> items contentEquals other.items
            else -> false
        }

    /**
     * A null array hashes to 0, which keeps hashing consistent with two null arrays comparing
     * equal.
     */
    override fun hashCode(): Int = items?.contentHashCode() ?: 0

    data class LabelledValue(
        val value: String?,
        override val label: Map<String, String>
    ) : LabelProvider {
        constructor(value: String) : this(
            value,
            mapOf(
                Locale.getDefault().language to value,
                Locale.ENGLISH.language to value
            )
        )

        /** The label by language, as the one-value constructor keys it, else by language and country. */
        override fun toString(): String =
            getCurrentLabel() ?: getCurrentLabelCompat() ?: "---"
    }

}
