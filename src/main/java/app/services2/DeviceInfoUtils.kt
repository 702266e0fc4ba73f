package app.services2

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.util.getStringId
import device.config.ByteConverter
import device.config.DebugLogger
import java.io.File

object DeviceInfoUtils {

    private val TAG = DeviceInfoUtils::class.java.canonicalName

    fun readAsciiString(c: BluetoothGattCharacteristic?): String {
        if (c == null) {
            return ""
        }
        val value = c.value
        val stringBuilder = StringBuilder(value.size)
        for (b in value) {
            // Bytes are signed, so values from 0x80 up are negative and dropped; [41 0A 42] gives
            // "AB".
            if (b >= 0x20 && b < 0x7f) {   // 0x7f = DEL character
                stringBuilder.append(b.toChar())
            }
        }
        return stringBuilder.toString()
    }

    fun formatHexBytes(c: BluetoothGattCharacteristic?): String {
        if (c == null) {
            return ""
        }
        val value = c.value
        val stringBuilder = StringBuilder(value.size)
        // a single byte is not reversed
        if (value.size == 1) {
            stringBuilder.append(ByteConverter.formatLocale("%02X", value[0]))
        } else if (value.size % 2 == 0) {
            // even length: byte pairs in reverse order
            var i = 0
            // Example: [01 02 03 04] gives "0201.0403"; an empty value skips the loop and gives
            // "".
            while (i < value.size - 1) {
                stringBuilder.append(ByteConverter.formatLocale("%02X", value[i + 1]))
                stringBuilder.append(ByteConverter.formatLocale("%02X", value[i])) // reversed bytes
                if (i < value.size - 2) {
                    stringBuilder.append(".")
                }
                i += 2
            }
        } else {
            // odd length: the first byte, then the next two bytes reversed
            stringBuilder.append(ByteConverter.formatLocale("%02X", value[0]))
            stringBuilder.append(".")
            stringBuilder.append(ByteConverter.formatLocale("%02X", value[2]))
            stringBuilder.append(ByteConverter.formatLocale("%02X", value[1]))
        }
        return stringBuilder.toString()
    }


    /**
     * The "-" placeholder is returned without a unit.
     */
    fun appendUnit(value: String, unit: String): String =
        if (value != "-") "$value $unit" else value

    /**
     * Validates a full firmware version string:
     * checks the characters after the '@' symbol
     *
     * @param name the firmware version read from the device
     * @return true if invalid, false if it matches the valid format
     */

    fun isInvalidVersion(name: String): Boolean {
        val indexVersionStart =
            name.lastIndexOf('@')
        try {
            var versionNumer =
                name.substring(indexVersionStart + 1, indexVersionStart + 6)
            if (versionNumer.startsWith("v")) {
                versionNumer =
                    name.substring(indexVersionStart + 2, indexVersionStart + 7)
            }
            val len = versionNumer.length
            for (i in 0 until len) {
                // 48 to 57 are the codes of '0' to '9', so only digits and dots pass.
                if ((versionNumer[i].toInt() < 48 || versionNumer[i].toInt() > 57)
                    && !(versionNumer[i] == '.')
                ) {
                    return true
                }
            }
            return false
        } catch (pe: IndexOutOfBoundsException) {
            DebugLogger.logError(TAG, "ERROR: $pe")
        }
        return true
    }

    /**
     * Parse firmware version string
     *
     * @param firmwareVersionString the firmware version read from the device
     * @return the version string as contained in the firmware version
     */
    fun parseVersionTag(firmwareVersionString: String?): String {
        if (firmwareVersionString == null || firmwareVersionString == "" || !firmwareVersionString.startsWith("v")) {
            return ""
        }
        val indexVersionStart =
            firmwareVersionString.indexOf('@')
        try {
            // Eight characters after the index, shifted by one on the "v" check; a string too
            // short returns "".
            var version = firmwareVersionString.substring(indexVersionStart + 1, indexVersionStart + 9)
            if (version.startsWith("v")) {
                version = firmwareVersionString.substring(indexVersionStart + 2, indexVersionStart + 10)
            }
            return version
        } catch (pe: IndexOutOfBoundsException) {
            return ""
        }
    }

    /**
     * Extracts the version number that follows "ver. " in the firmware version string.
     *
     * @param firmwareVersionString the firmware version read from the device
     * @return the version number extracted from the firmware version string, or an empty string
     */
    fun extractVersion(firmwareVersionString: String?): String {
        if (firmwareVersionString == null || firmwareVersionString == "") {
            return ""
        }
        if (firmwareVersionString.startsWith("ver. ")) {
            try {
                val verIndex =
                    firmwareVersionString.indexOf("ver. ") + 5 // index after 'ver. '
                // Takes eight characters after "ver. "; when the string is too short it falls back
                // to five, and an IndexOutOfBoundsException from that fallback reaches the caller.
                return firmwareVersionString.substring(verIndex, verIndex + 1 + 7) // =version str
            } catch (pe: IndexOutOfBoundsException) {
                val verIndex =
                    firmwareVersionString.indexOf("ver. ") + 5
                return firmwareVersionString.substring(verIndex, verIndex + 5)
            }
        }
        return ""
    }

    /**
     * Extract the date from the firmware version string
     *
     * @param firmwareVersionString the firmware version read from the device
     * @return the day, month and year fields (two characters each, separated by spaces) extracted from the version string or an empty string
     */
    fun extractTime(firmwareVersionString: String?): String {
        // A length of at least 17 keeps substring(15, 17) in range; the characters at 11 and 14
        // are skipped as separators.
        if (firmwareVersionString == null || firmwareVersionString == "" || firmwareVersionString.length < 17) {
            return ""
        }
        // the date fields are taken from fixed positions of the version string
        val day = firmwareVersionString.substring(9, 11)
        val month = firmwareVersionString.substring(12, 14)
        val year = firmwareVersionString.substring(15, 17)
        return "$day $month $year"
    }

    fun createEmailIntent(ctx: Context, email: String, subject: String?, body: String?,
                        file: File):Intent{
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under its configured paths, or getUriForFile throws.
        val attachment = FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", file)
        val emailIntent = Intent(android.content.Intent.ACTION_SEND).
            setType("plain/text")
            .putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
            .putExtra(android.content.Intent.EXTRA_TEXT,body)
            .putExtra(android.content.Intent.EXTRA_STREAM,attachment)
        return emailIntent
    }

    fun resolveString(context: Context?, text: String?): String? {
        var text = text
        if (context != null) {
            val resId = context.getStringId(text)
            // A null context or an unknown resource name returns the text unchanged.
            text = if (resId != 0) context.getString(resId) else text
        }
        return text
    }
}
