/*
 * Exposes the US locale, which also serves as the default locale.
 */
package constants

import java.util.Locale

object LocaleConstants {
    val usLocale: Locale = Locale.US

    val defaultLocale: Locale = usLocale
}
