/*
 * True only when the date is strictly after the current moment.
 */
package app.util

import java.util.Date

fun Date.isInFuture(): kotlin.Boolean {
    return this.compareTo(Date()) > 0
}
