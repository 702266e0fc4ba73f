/*
 * Holds a list of assistance types, each with a language-keyed label map, an optional labels map
 * keyed by language_COUNTRY, a name and a code. The wrapper compares arrays by content. Each
 * element compares all four of its fields, so two lists are equal when their elements match
 * pairwise in order. lookupLabel reads the label map and resolveLabel reads the labels map; each
 * tries one key and then a default.
 */
package app.pelvefen.model

import labels.LabelProvider
import java.util.Locale

class AssistanceTypes(
    val items: Array<AssistanceType>?
) {

    override fun equals(other: Any?): Boolean {

        // A null items array equals only another null array, and contentHashCode gives 0 for null,
        // so equals and hashCode agree.
        return if (this === other) true else {

            other is AssistanceTypes &&

                    items.contentEquals(other.items)
        }
    }

    override fun hashCode(): Int {
        return items.contentHashCode()
    }

    override fun toString(): String {
        return "PelveFenAssistanceTypes(items=${items.contentToString()})"
    }

    class AssistanceType(
        val name: String?,
        override val label: Map<String, String>,
        val labels: Map<String, String>?,
        val code: String?
    ) : LabelProvider {

        /**
         * Uses the value as the name and as both label entries. Under an English default locale
         * both keys are "en", so the map holds one entry. labels stays null, so resolveLabel
         * always returns "---" for such an instance.
         */
        constructor(
            value: String,
        ) : this(value, mapOf(Locale.getDefault().language to value, Locale.ENGLISH.language to value), null, null)


        /**
         * Reads label keyed by bare language code, e.g. "de", trying locale first and then
         * localeDefault. Returns null when neither key exists.
         */
        fun lookupLabel(locale: String = Locale.getDefault().language, localeDefault: String = Locale.ENGLISH.language): String? {

            return label.let { map ->

                map[locale] ?: map[localeDefault]
            }
        }

        // Keys of labels have the form language_COUNTRY, e.g. en_US
        fun resolveLabel(locale: Locale = Locale.getDefault(), localeDefault: Locale = Locale.US): String {

            // With Locale("de","AT") the key is "de_AT", falling back to "en_US". A locale without
            // a country yields a key such as "de_". A null map, or a map missing both keys, gives
            // "---".
            return labels?.let { map ->

                map["${locale.language.lowercase(Locale.ROOT)}_${locale.country.uppercase(Locale.ROOT)}"]
                    ?: map["${localeDefault.language.lowercase(Locale.ROOT)}_${localeDefault.country.uppercase(Locale.ROOT)}"]

            } ?: "---"
        }

        override fun equals(other: Any?): Boolean {

            if (this === other) return true

            if (other !is AssistanceType) return false

            if (name != other.name) return false

            if (label != other.label) return false

            if (labels != other.labels) return false

            if (code != other.code) return false

            return true
        }

        override fun hashCode(): Int {

            var result = name.hashCode()

            result = 31 * result + label.hashCode()

            result = 31 * result + labels.hashCode()

            result = 31 * result + code.hashCode()

            return result
        }

        override fun toString(): String {
            return getCurrentLabel() ?: getCurrentLabelCompat() ?: "---"
        }
    }
}
