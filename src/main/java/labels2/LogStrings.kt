/*
 * Labels for log categories and entry navigation, each converted once by TextCase.toUpperCase2
 * when the object is first used.
 */
package labels2

import device.config.TextCase

object LogStrings {
    val errors = TextCase.toUpperCase2("Errors")
    val warnings = TextCase.toUpperCase2("Warnings")
    val alarms = TextCase.toUpperCase2("Alarms")
    val header = TextCase.toUpperCase2("Header")
    val dataBlock = TextCase.toUpperCase2("Data block")
    val nextEntry = TextCase.toUpperCase2("Get next entry")
    private val direction = TextCase.toUpperCase2("Direction")
    val entryNumber = TextCase.toUpperCase2("Entry number")
}
