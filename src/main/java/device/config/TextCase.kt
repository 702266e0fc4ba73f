package device.config

import constants.LocaleConstants

/**
 * Upper-case helpers for displayed names, using the locale given by
 * `LocaleConstants.getDefaultLocale()`.
 */
object TextCase {
    /**
     * Convenience alias for [applyCase] with `upperCase = false`.
     *
     *
     * @param string Input string.
     * @return Uppercase `string` according to [LocaleConstants.getDefaultLocale].
     */
    fun toUpperCase2(string: String): String {
        // Passing false means the text is always upper-cased.
        return applyCase(string, false)
    }

    /**
     * Return `string` in upper case, unless `upperCase` says it already is.
     *
     * @param string    Input string.
     * @param upperCase `true` to return `string` unchanged, `false` to upper-case it.
     * @return The transformed string.
     */
    fun applyCase(string: String, upperCase: Boolean): String {
        // The flag is inverted: false upper-cases, true returns the input untouched. The result
        // depends on the locale, e.g. in a Turkish locale "i" becomes "İ", not "I".
        return if (!upperCase) string.uppercase(LocaleConstants.defaultLocale) else string
    }

    /**
     * Normalise an asset / channel / status label to upper case.
     *
     * @param label name (or label) of a device asset
     * @return Uppercased `label` according to [LocaleConstants.getDefaultLocale].
     */
    fun toUpperName(label: String): String {
        return applyCase(label, false)
    }

    /**
     * Convert the input `text` to upper case.
     *
     *
     * Current locale is [LocaleConstants.getDefaultLocale]
     *
     * @param text A text to be converted to uppercase.
     * @return An all upper-case version of the input text.
     */
    fun toUpperText(text: String): String {
        return applyCase(text, false)
    }
}
