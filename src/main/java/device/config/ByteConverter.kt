/*
 * Converts between raw byte fields and numbers, strings and scaled physical values for device
 * configuration. Integers are split into bytes and rebuilt with shifts and masks. The clamped
 * encoders and longToBytes write the least significant byte first, while toInt and toUnsignedInt16
 * read their first argument as the most significant. Text helpers render bytes as decimal digits,
 * hex or ASCII, and every hex rendering goes through formatLocale. The float decoders choose a
 * parsing path from the DeviceCode's code and end in String.toFloat, so bytes that give no
 * parseable number throw NumberFormatException.
 */
package device.config

import app.sensors.ByteCodes
import app.sensors.DeviceCode
import app.sensors.WordFormatter
import constants.LocaleConstants
import java.util.Locale

object ByteConverter {
    /**
     * Reinterprets the unsigned 16-bit value as signed: bytes 0xFF, 0xFE give 65534, which becomes
     * -2.
     */
    fun toShort(first: Byte, second: Byte): Short {
        return toUnsignedInt16(first, second).toShort()
    }

    fun toUnsignedShort(first: Byte, second: Byte): Int {
        return (first.toInt() shl 8) or (second.toInt() and 255)
    }

    fun shortHighByte(input: Short): Byte {
        // Keeps bits 8 to 15 of the short, so 0x1234 gives 0x12.
        return (input.toInt() shr 8 and 255).toByte()
    }

    fun shortLowByte(input: Short): Byte {
        return (input.toInt() and 255).toByte()
    }

    fun roundToOneDecimal(value: Double): Double {
        // Rounds by formatting to one decimal with Locale.ROOT, so the separator is always '.' and
        // parses back; for example, 2.46 gives 2.5.
        return String.format(Locale.ROOT, "%.1f", value).toDouble()
    }

    fun longToBytes(input: Long): ByteArray {
        // Little-endian: bytes 0 to 3 come from the low 32 bits and bytes 4 to 7 from the high 32
        // bits. For example, 0x0102 gives 02 01 00 00 00 00 00 00.
        val bytes = ByteArray(8)
        bytes[0] = input.toInt().toByte()
        bytes[1] = (input.toInt() ushr 8).toByte()
        bytes[2] = (input.toInt() ushr 16).toByte()
        bytes[3] = (input.toInt() ushr 24).toByte()
        bytes[4] = (input ushr 32).toInt().toByte()
        bytes[5] = ((input ushr 32).toInt() ushr 8).toByte()
        bytes[6] = ((input ushr 32).toInt() ushr 16).toByte()
        bytes[7] = ((input ushr 32).toInt() ushr 24).toByte()
        return bytes
    }

    fun bytesToString(value: ByteArray): String {
        // Appends each byte's signed decimal value with no separator, so [1, -2, 30] gives
        // "1-230". parseDecimalInt and the float decoders then parse this text as a number.
        val sb = StringBuilder()
        for (b in value) {
            sb.append(b)
        }
        return sb.toString()
    }

    fun highByte(input: Int): Byte {
        // Bits 24 to 31 of the int.
        return (input shr 24 and 255).toByte()
    }

    fun toInt(b1: Byte, b2: Byte, b3: Byte, b4: Byte): Int {
        // Builds a big-endian int with b1 as the most significant byte. Each byte is masked after
        // shifting, so sign extension cannot spill into the higher bytes: 0x01, 0x02, 0x03, 0x04
        // gives 0x01020304.
        var i = 0
        var i2: Int = i or (b1.toInt() shl 24 and -16777216)
        var i3 = i2 or (b2.toInt() shl 16 and 16711680)
        i = i3 or (b3.toInt() shl 8 and 65280)
        i2 = i or (b4.toInt() and 255)
        return i2
    }

    fun formatFirstThreeBytes(input: ByteArray): String {
        // Needs at least three bytes. Renders them as uppercase hex separated by single spaces,
        // for example "0A 1B 2C".
        var formattedStart: String? = ""
        formattedStart = formattedStart + formatLocale("%02X", input[0]) + " "
        formattedStart = formattedStart + formatLocale("%02X", input[1])
        formattedStart = "$formattedStart "
        formattedStart = formattedStart + formatLocale("%02X", input[2])
        return formattedStart
    }

    fun thirdByte(input: Int): Byte {
        // Bits 16 to 23 of the int.
        return (input shr 16 and 255).toByte()
    }

    fun toUnsignedInt16(first: Byte, second: Byte): Int {
        // Both bytes are masked, so the result always lies between 0 and 65535; 0x12, 0x34 gives
        // 4660.
        return (first.toInt() and 255 shl 8) or (second.toInt() and 255)
    }

    fun lowByte(input: Int): Byte {
        return (input and 255).toByte()
    }

    fun parseBytesOrEmpty(input: String, byteCount: Int): ByteArray? {
        // Text that is not a decimal int yields an empty array. A byteCount other than 1, 2, 4 or
        // 8 yields null from intToBytesClamped.
        return try {
            intToBytesClamped(input.toInt(), byteCount)
        } catch (e: NumberFormatException) {
            ByteArray(0)
        }
    }

    fun decodeFloatValue(value: ByteArray, type: DeviceCode, currentInfo0014: Float, currentInfo0015: Boolean): Float {
        // The decimal-digit rendering is used for any code other than 3, 14 and 4.
        var characterString = bytesToString(value)

        // Codes 3 and 14 pass both currentInfo arguments to WordFormatter, and code 4 goes through
        // ByteCodes.
        if (type.code == 3 || type.code == 14) {
            characterString = WordFormatter.formatUnsignedWord(value, currentInfo0014, currentInfo0015)
        } else if (type.code == 4) {
            val byteCodes = ByteCodes
            characterString = byteCodes.bytesToUnsignedInt(value)
        }

        // Throws NumberFormatException if the chosen string is not a float.
        return characterString.toFloat()
    }

    fun toPhysicalA(arg: Double): Double {
        // Linear map: 3250.0 gives (3250 × 4369 − 14199600) / 700 = −0.5. toRawA inverts it, up to
        // the one-decimal rounding.
        return roundToOneDecimal((arg * 4369.0 - 14199600.0) / 700.0)
    }

    fun toPhysicalB(arg: Double): Double {
        // Same form as toPhysicalA with the B constants; toRawB inverts it.
        return roundToOneDecimal((arg * 4369.0 - 26957360.0) / 1260.0)
    }

    fun toRawA(physicalValue: Double): Double {
        // Worked example: −0.5 gives (−350 + 14199600) / 4369 = 3250.0, which is the toPhysicalA
        // example run backwards.
        return roundToOneDecimal((physicalValue * 700.0 + 14199600.0) / 4369.0)
    }

    fun toRawB(physicalValue: Double): Double {
        return roundToOneDecimal((physicalValue * 1260.0 + 26957360.0) / 4369.0)
    }

    fun scaleToA(value: Double): Double {
        // The A map without its offset; scaleFromA reverses it, so 700.0 gives 4369.0 and back.
        return roundToOneDecimal(value * 4369.0 / 700.0)
    }

    fun scaleToB(value: Double): Double {
        // The B map without its offset: 1260.0 gives 4369.0, and scaleFromB reverses it.
        return roundToOneDecimal(value * 4369.0 / 1260.0)
    }

    fun scaleFromA(valueAtA: Double): Double {
        return roundToOneDecimal(valueAtA * 700.0 / 4369.0)
    }

    fun scaleFromB(valueAtB: Double): Double {
        return roundToOneDecimal(valueAtB * 1260.0 / 4369.0)
    }

    // Printable ASCII is kept, other bytes become '?'; stops at the first zero byte.
    fun bytesToAsciiString(data: ByteArray, idx: Int, displayLen: Int): String {
        // Requires idx + displayLen <= data.size unless a zero byte ends the loop earlier. The
        // result can therefore be shorter than displayLen.
        val sb = StringBuilder(displayLen)
        for (i in 0 until displayLen) {
            val c = data[idx + i]
            if (c.toInt() == 0) break
            if (c >= 32 && c < 127) {
                sb.append(c.toChar())
            } else {
                sb.append('?')
            }
        }
        return sb.toString()
    }

    fun intToBytesClamped(number: Int, usedBytes: Int): ByteArray? {
        // Clamps the number to the range −2^(8n−1) to 2^(8n)−1, where n is usedBytes, then writes
        // the least significant byte first. With one byte, 300 clamps to 255 and gives FF, and
        // −200 clamps to −128 and gives 80.
        var range = number
        if (number.toDouble() < -Math.pow(
                2.0,
                usedBytes * 8 - 1.toDouble()
            )
        ) {
            range = (-Math.pow(2.0, usedBytes * 8 - 1.toDouble())).toInt()
        } else if (number.toDouble() > Math.pow(
                2.0,
                usedBytes * 8.toDouble()
            ) - 1
        ) {
            range = (Math.pow(2.0, usedBytes * 8.toDouble()) - 1).toInt()
        }

        // Only 1, 2, 4 and 8 bytes are handled; any other count returns null.
        when (usedBytes) {
            1 -> return byteArrayOf(lowByte(range))
            2 -> return byteArrayOf(lowByte(range), secondByte(range))
            4 -> return byteArrayOf(
                lowByte(range),
                secondByte(range),
                thirdByte(range),
                highByte(range)
            )

            // The int is sign-extended through toLong, so −1 gives eight FF bytes.
            8 -> return longToBytes(range.toLong())
            else -> return null
        }
    }

    fun unsignedToBytesClamped(number: Int, usedBytes: Int): ByteArray? {
        // Negatives clamp to 0 and only 1, 2 and 4 bytes are handled, otherwise null. With two
        // bytes, 70000 clamps to 65535 and gives FF FF.
        var intNumber = number
        if (intNumber < 0) {
            intNumber = 0
        } else if (intNumber.toDouble() > Math.pow(
                2.0,
                usedBytes * 8.toDouble()
            ) - 1
        ) {
            intNumber = (Math.pow(2.0, usedBytes * 8.toDouble()) - 1).toInt()
        }

        return when (usedBytes) {
            1 -> byteArrayOf(lowByte(intNumber))
            2 -> byteArrayOf(lowByte(intNumber), secondByte(intNumber))
            4 -> byteArrayOf(
                lowByte(intNumber),
                secondByte(intNumber),
                thirdByte(intNumber),
                highByte(intNumber)
            )

            else -> null
        }
    }

    fun unsignedByteToInt(value: Byte): Int {
        return value.toInt() and 255
    }

    fun secondByte(input: Int): Byte {
        // Bits 8 to 15 of the int; the clamped encoders use it as their second, little-endian
        // byte.
        return (input shr 8 and 255).toByte()
    }

    fun parseDecimalInt(input: ByteArray?): Int {
        // Reads the bytes as concatenated decimal values, so [1, 2] parses as 12. A null input
        // throws NullPointerException at the !! operator.
        return bytesToString(input!!).toInt()
    }

    fun parseDecimalIntAscii(input: ByteArray?): Int {
        val byteCodes = ByteCodes
        // A null input throws at the !! operator; otherwise this parses whatever
        // ByteCodes.bytesToInt returns.
        return byteCodes.bytesToInt(input!!).toInt()
    }

    fun parseLongFromBytes(input: ByteArray?): Long {
        val byteCodes = ByteCodes
        return byteCodes.bytesToUnsignedInt(input!!).toLong()
    }

    /** The IEEE 754 float of four bytes, most significant first. */
    fun bytesToFloat(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Float = java.nio.ByteBuffer.wrap(byteArrayOf(b0, b1, b2, b3)).float

    fun bytesToFloat(value: ByteArray, type: DeviceCode, currentInfo0014: Float, currentInfo0015: Boolean): Float {
        // Signed counterpart of decodeFloatValue. Codes 3 and 14 use formatSignedWord, code 4 uses
        // ByteCodes.bytesToInt and any other code uses the decimal-digit rendering. The chosen
        // string must parse as a float.
        var characterString = ""

        if (type.code == 3 || type.code == 14) {
            characterString = WordFormatter.formatSignedWord(value, currentInfo0014, currentInfo0015)
        } else if (type.code == 4) {
            val byteCodes = ByteCodes
            characterString = byteCodes.bytesToInt(value)
        } else {
            characterString = bytesToString(value)
        }

        return characterString.toFloat()
    }

    fun reverseBytes(bytes: ByteArray?): ByteArray? {
        // Null and empty input both return null, not an empty array. Otherwise the method returns
        // a new reversed copy and leaves the input unchanged.
        if (bytes != null && bytes.isNotEmpty()) {
            val rotated = ByteArray(bytes.size)

            for (i in 0..<bytes.size) {
                rotated[i] = bytes[bytes.size - 1 - i]
            }

            return rotated
        } else {
            return null
        }
    }

    // Formats byte pairs with the two bytes of each pair swapped, separated by ':'.
    fun formatMacAddress(address: ByteArray?): String {
        // For example, 11 22 33 44 gives "22:11:44:33". With an odd length the last byte is
        // ignored, and fewer than two bytes give an empty string.
        val sb = java.lang.StringBuilder()

        if (address != null) {
            val range2 = 0 until address.size - 1 step 2

            var index = range2.first
            val last = range2.last
            val step = range2.step
            if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    sb.append(formatLocale("%02X", address[index + 1]))
                    sb.append(':')
                    sb.append(formatLocale("%02X", address[index]))
                    // Adds a separator only between pairs, so the result has no trailing colon.
                    if (index < last) {
                        sb.append(':')
                    }

                    if (index == last) {
                        break
                    }

                    index += step
                }
            }
        }

        return sb.toString()
    }

    fun formatLocale(format: String, vararg args: Any?): String {
        // Formats with LocaleConstants.usLocale instead of the device default locale, so the hex
        // output does not follow the user's locale settings.
        val usLocale = LocaleConstants.usLocale
        return String.format(usLocale, format, *args)
    }

    fun formatHexBytes(bytes: ByteArray?, addSpaces: Boolean = true, reversePairs: Boolean = false): String {
        // By default each byte becomes two uppercase hex digits, followed by a space when
        // addSpaces is set, so the result ends with a trailing space.
        val sb = java.lang.StringBuilder()

        if (bytes != null) {
            if (reversePairs) {
                // reversePairs walks back from the end in steps of two and keeps the byte order
                // within each pair: 01 02 03 04 gives "03 04 01 02 ".
                var index = bytes.size - 1
                // This is the lowest index the downward progression reaches: 1 for even sizes and
                // 0 for odd sizes.
                var last = (index downTo 0 step 2).last

                if (last <= index) {
                    while (true) {
                        sb.append(formatLocale("%02X", bytes.getOrNull(index - 1)))
                        if (addSpaces) {
                            sb.append(' ')
                        }

                        sb.append(formatLocale("%02X", bytes.getOrNull(index)))
                        if (addSpaces) {
                            sb.append(' ')
                        }

                        if (index == last) {
                            break
                        }

                        index += -2
                    }
                }
            } else {
                var size = bytes.size
                var i = 0

                while (i < size) {
                    val value = bytes[i]

                    sb.append(formatLocale("%02X", value))

                    if (addSpaces) {
                        sb.append(' ')
                    }

                    ++i
                }
            }
        }

        return sb.toString()
    }
}
