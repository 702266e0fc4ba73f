/*
 * Models a list of countries, each a name with a language-keyed label map. Lists compare their
 * arrays element by element, using Country equality on both fields.
 */
package app.pelvefen.model

import labels.LabelProvider
import java.util.Locale

class Countries(
    val items: Array<Country>?
) {

    override fun equals(other: Any?): Boolean {

        return if (this === other) true else {

            other is Countries &&

                    items.contentEquals(other.items)
        }
    }

    override fun hashCode(): Int {
        return items.contentHashCode()
    }

    override fun toString(): String {
        return "PelveFenCountries(items=${items.contentToString()})"
    }

    class Country(
        val name: String?,
        override val label: Map<String, String>
    ) : LabelProvider {

        /**
         * Builds a country from one string, used as the name and as the label for both the default
         * language and English. Under an English default both keys coincide, leaving one entry.
         */
        constructor(value: String) : this(
            value,
            mapOf(
                Locale.getDefault().language to value,
                Locale.ENGLISH.language to value
            )
        )

        override fun equals(other: Any?): Boolean {

            if (this === other) return true

            if (other !is Country) return false

            if (name != other.name) return false

            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {

            var result = name.hashCode()

            result = 31 * result + label.hashCode()

            return result
        }

        override fun toString(): String {
            // Falls back to "---" when neither LabelProvider lookup returns a label.
            return getCurrentLabel() ?: getCurrentLabelCompat() ?: "---"
        }
    }
}
