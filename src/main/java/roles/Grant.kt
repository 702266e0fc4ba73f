/*
 * Read-only record of one grant: identifiers, descriptive text, optional items, enabled flag and
 * expiration.
 */
package roles

import java.util.Calendar

class Grant(
    val _id: String,
    val id: String,
    val name: String,
    val description: String,
    val items: List<Any>?,
    val enabled: Boolean,
    val expirationDate: Calendar
)
