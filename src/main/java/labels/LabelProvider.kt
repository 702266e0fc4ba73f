/*
 * Looks up display text in a locale-keyed map, trying the requested locale first and a default
 * second.
 */
package labels

import java.util.Locale

interface LabelProvider {
    val label: Map<String, String>?

    fun getCurrentLabel(
        locale: String = Locale.getDefault().language,
        localeDefault: String = Locale.ENGLISH.language
    ): String? {
        // Keys here are bare language codes such as "en"; a null map gives null.
        return label?.let { it[locale] ?: it[localeDefault] }
    }

    fun getCurrentLabelCompat(
        locale: Locale = Locale.getDefault(),
        localeDefault: Locale = Locale.US
    ): String? {
        label?.let { map ->
            var localLabel = map.get( locale.language.lowercase() + "_" + locale.country.uppercase() )
            if (localLabel == null) {
                localLabel = map.get( localeDefault.language.lowercase() + "_" + localeDefault.country.uppercase() )
            }
            localLabel?.let {
                return it
            }
        }
        // Placeholder when neither locale has a label
        return "---"
    }

}
