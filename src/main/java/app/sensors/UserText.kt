package app.sensors

import app.device.Variable
import device.config.ByteConverter

/**
 * Handles encoding and decoding of user-defined text stored in a list of Variables.
 */
class UserText {

    companion object UserTextHelper {

        /**
         * Applies the provided text into the list of variables.
         * Returns true if any variable was modified.
         */
        fun hasMatch(textToSave: String, userDefinedText: List<Variable>): Boolean {
            // Shorter text is padded with spaces to one character per variable; longer text is cut
            // at the list size.
            val padded = textToSave.padEnd(userDefinedText.size, ' ')
            var modified = false

            for (i in userDefinedText.indices) {
                val bytes = ByteConverter.intToBytesClamped(padded[i].code, 1)
                if (userDefinedText[i].setBytes(bytes)) {
                    modified = true
                }
            }

            return modified
        }

        /**
         * Reads text from the list of variables.
         * Returns an empty string if a default (zeroed) variable is found, otherwise the trimmed string.
         */
        fun readText(userDefinedText: List<Variable>): String {
            var result = ""

            for (i in userDefinedText.indices) {
                val currentBytes = userDefinedText[i].effectiveBytes
                // A single zero byte in any variable discards everything read so far; a null
                // effectiveBytes throws here.
                if (currentBytes!!.contentEquals(byteArrayOf(0))) {
                    return ""
                }

                result += ByteConverter.parseDecimalInt(userDefinedText[i].effectiveBytes).toChar()
            }

            // Removes the space padding added when saving.
            return result.trim()
        }
    }
}
