package app.pelvefen.model

import java.util.Locale
import labels.LabelProvider

class LocalizedText(
    val value: String?,
    override val label: Map<String, String>,
    val description: String?
) : LabelProvider {
    /**
     * When the default language is English, both keys coincide and the map holds one entry.
     */
    constructor(value: String) :
            this(
                value,
                mapOf(
                    Locale.getDefault().language to value,
                    Locale.ENGLISH.language to value
                ),
                null
            )

    /**
     * The label by language, as the one-value constructor keys it, else by language and country;
     * "---" is shown when no label resolves.
     */
    override fun toString(): String =
        getCurrentLabel() ?: getCurrentLabelCompat() ?: "---"
}
