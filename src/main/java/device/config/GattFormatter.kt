/*
 * Turns raw GATT read responses into display strings driven by a FieldDefinition, and builds
 * one-line debug descriptions of characteristics, services and byte arrays. formatResponse trims a
 * response to the length the field expects and passes it to formatValue, which switches on the
 * field's numeric type code to a per-type decoder. Several decoders share toInt, which assembles
 * multi-byte integers in either word order, and countTrailingZeros, which shifts masked bit groups
 * down to bit 0. The object holds no mutable state; TAG only labels logged errors.
 */
package device.config

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import app.data.field.DateTimeValue
import app.data.field.FieldDefinition
import ble.device2.UuidNames
import java.nio.ByteBuffer
import java.util.Calendar

/**
 * Formats individual GATT characteristic/service descriptors for debug logging,
 * and converts raw GATT response bytes into their human-readable string representation.
 */
object GattFormatter {
    private val TAG: String = GattFormatter::class.java.canonicalName!!
    /**
     * Normalises a response before decoding: a null response formats as "?", a too-short one is
     * logged and also formats as "?", and a longer one is cut to the expected length.
     */
    fun formatResponse(data: ByteArray?, sVarRequested: FieldDefinition): String {
        var data = data
        if (data != null) {
            // The expected byte count is twice bitCount, e.g. bitCount 2 gives 4 bytes, so a
            // 6-byte response is trimmed to its first 4.
            val l1 = sVarRequested.bitCount * 2
            if (data.size < l1) {
                DebugLogger.logError(
                    TAG,
                    ByteConverter.formatLocale("Unexpected response length %s, expected: %s", data.size, l1)
                )
                data = null
            } else {
                val data2 = ByteArray(l1)
                System.arraycopy(data, 0, data2, 0, l1)
                data = data2
            }
            return formatValue(data, sVarRequested)
        }
        return formatValue(null, sVarRequested)
    }

    /**
     * Converts raw response bytes into a display string according to the variable's type.
     * Returns "?" for no data, "xxx" for empty data and "!" for a single byte.
     */
    fun formatValue(bytes: ByteArray?, variable: FieldDefinition): String {
        if (bytes == null) return "?"
        if (bytes.isEmpty()) return "xxx"
        if (bytes.size == 1) return "!"
        return when (variable.type) {
            // Builds text one char per byte, skipping every zero byte wherever it sits, so NUL
            // padding does not appear in the result.
            0 -> {
                var result = ""
                for (i in bytes.indices) {
                    val bv = bytes[i].toInt()
                    if (bv == 0) continue
                    result += bytes[i].toInt().toChar()
                }
                return result
            }
            1 -> {
                // A zero high byte yields the low byte as unsigned, e.g. [0x00, 0xC8] gives "200".
                if (bytes[0].toInt() == 0) {
                    return bytes[1].toUByte().toString()
                }
                // Otherwise the sign-extended high byte makes this a signed 16-bit value: [0x01,
                // 0x02] gives 258 and [0xFF, 0x10] gives -240.
                val r = bytes[0].toInt() shl 8 or (bytes[1].toInt() and 0xff)
                r.toString()
            }

            5, 6 -> {
                var s = ""
                var fl = false

                // When options exist, the field first tries to match the raw bytes to a named
                // option, and falls back to numeric decoding only if none matches.
                val choices = variable.options
                if (choices.size != 0) {
                    val l = bytes.size / 2
                    val sr = arrayOfNulls<String>(l)
                    // Each byte pair becomes four uppercase hex digits, so [0x01, 0xA0] gives the
                    // single entry "01A0".
                    for (i in 0 until l) sr[i] = ByteConverter.formatLocale(
                        "%02X%02X",
                        bytes[i * 2],
                        bytes[i * 2 + 1]
                    )
                    for (i in choices.indices) {
                        s = choices[i].name
                        fl = true
                        // An option matches only if every pair equals its values entry, read in
                        // reverse order when bigEndian is set; the first full match wins.
                        for (j in 0 until l) {
                            if (variable.bigEndian) {
                                if (sr[j] != choices[i].values[(l - j - 1)]) fl = false
                            } else {
                                if (sr[j] != choices[i].values[j]) fl = false
                            }
                        }
                        if (fl) break
                    }
                }
                if (!fl) {
                    var i = toInt(bytes, variable.bigEndian).toLong()
                    // A non-negative group acts as a bit mask applied before sign handling.
                    if (variable.group >= 0) i = i and variable.group.toLong()
                    if (variable.type == 6) {
                        // values of up to two bytes are signed 16-bit
                        if (bytes.size <= 2) {
                            // Sign-extends a 16-bit value, e.g. 0xFFFE becomes (0x7FFE) - 0x8000 =
                            // -2.
                            if (i > 0x7FFFL) {
                                i = (i and 0x7FFFL) + -0x8000
                            }
                        }
                    } else {
                        // Type 5 is unsigned: the mask turns the sign-extended Long from toInt
                        // back into 0..0xFFFF or 0..0xFFFFFFFF.
                        if (bytes.size <= 2) {
                            i = i and 0xFFFFL
                        } else i = i and 0xFFFFFFFFL
                    }
                    // With no offset and unit ratio and step, the integer is shown as is, without
                    // a decimal part.
                    if (variable.lengthLimit == 0 && variable.ratio.toInt() == 1 && variable.stepScale.toInt() == 1) {
                        return i.toString()
                    }
                    // Scaled result is (i + lengthLimit) / ratio * stepScale, rounded to 3
                    // decimals, e.g. i 250, lengthLimit 0, ratio 10, stepScale 1 gives "25.0".
                    val n1 = (i + variable.lengthLimit) / variable.ratio.toDouble()
                    val n2 = n1 * variable.stepScale
                    return ((Math.round(n2 * 1000) / (1000).toDouble()).toString())
                } else {
                    return s
                }
            }

            // Picks a bit field out of the value and uses it as an index into choices; an
            // out-of-range index leaves "xxx".
            11 -> {
                var value = toInt(bytes, variable.bigEndian)
                var z = "xxx"
                try {
                    // bitOffset alone isolates one bit; group alone masks and shifts down by the
                    // mask's trailing zeros, e.g. group 0x0C on 0x08 gives 2; both mask and shift
                    // by bitOffset; neither keeps the raw value.
                    if (variable.bitOffset >= 0 && variable.group < 0) {
                        value = (value and (1 shl variable.bitOffset)) shr variable.bitOffset
                    } else if (variable.bitOffset < 0 && variable.group >= 0) {
                        value = (value and variable.group) shr countTrailingZeros(variable.group)
                    } else if (variable.bitOffset >= 0 && variable.group >= 0) {
                        value = (value and variable.group) shr variable.bitOffset
                    }
                    if (variable.choices.size > value) z = variable.choices[value]
                } catch (e: Exception) {
                    DebugLogger.logError(TAG, "", e)
                }
                return z
            }

            7 -> {
                return ByteConverter.formatHexBytes(bytes, false, variable.bigEndian)
            }

            9 -> {
                // The two bytes are read as a 4-digit hex number and divided by 100, e.g. [0x01,
                // 0x2C] gives 300, shown as "3.0".
                val s = ByteConverter.formatLocale("%02x%02x", bytes[0], bytes[1])
                val f = s.toInt(radix = 16).toDouble() / 100
                return f.toString()
            }

            10 -> {
                // Both bytes are masked to unsigned, so [2, 15] gives "2.15".
                val major: Int = bytes[0].toInt() and 0xff
                val minor: Int = bytes[1].toInt() and 0xff
                return major.toString() + "." + minor.toString()
            }
            12 -> return formatDate(variable, bytes)
            13 -> return formatMacPrefix(variable, bytes)
            // Expects at least 6 bytes: the first two are a day count and the next four a
            // MAC-style prefix.
            14 -> {
                val dateBytes = byteArrayOf(bytes[0], bytes[1])
                val prefBytes = byteArrayOf(bytes[2], bytes[3], bytes[4], bytes[5])

                return formatDate(variable, dateBytes) + " " + formatMacPrefix(variable, prefBytes)
            }
            15 -> {
                // Builds a 32-bit value from two 16-bit words in swapped order, e.g. [0x00, 0x01,
                // 0x12, 0x34] gives 0x12340001; zero means no date is set.
                val bt = (bytes[2].toInt() and 0x000000FF shl 24) or
                        (bytes[3].toInt() and 0x000000FF shl 16) or
                        (bytes[0].toInt() and 0x000000FF shl 8) or
                        (bytes[1].toInt() and 0x000000FF)
                if (bt == 0) return "---"
                // Month is shown one higher than the stored field, and the separators between day,
                // month and year come from formatPattern.
                val dateTime = variable.minDate.toDateTime(bt)
                val month = dateTime.month + 1
                val date = ByteConverter.formatLocale("%02d", dateTime.day) + variable.formatPattern +
                        ByteConverter.formatLocale("%02d", month) + variable.formatPattern +
                        ByteConverter.formatLocale("%04d", dateTime.year)
                val time = ByteConverter.formatLocale("%02d", dateTime.hour) + ":" +
                        ByteConverter.formatLocale("%02d", dateTime.minute) + ":" +
                        ByteConverter.formatLocale("%02d", dateTime.second)
                // Unknown dateFormat strings yield "xxx"; the milliseconds suffix below is still
                // appended to it.
                val f = when (variable.dateFormat) {
                    "FORMAT_ONLY_DATE" -> date
                    "FORMAT_ONLY_TIME" -> time
                    "FORMAT_DATE_AND_TIME" -> "$date $time"
                    else -> "xxx"
                }
                return if (variable.allowEmpty) {
                    // Bytes 4 and 5 form a big-endian millisecond count, padded to three digits.
                    val mlseconds1 = ((bytes[4].toInt() and 0x000000FF) shl 8) or (bytes[5].toInt() and 0x000000FF)
                    f + "." + ByteConverter.formatLocale("%03d", mlseconds1)
                } else {
                    f
                }
            }
            16 -> {
                // This value is only used for the zero check; the date fields below are read one
                // byte each.
                val timestamp = ((bytes[2].toInt() and 0x000000FF) shl 24) or
                        ((bytes[3].toInt() and 0x000000FF) shl 16) or
                        ((bytes[0].toInt() and 0x000000FF) shl 8) or
                        (bytes[1].toInt() and 0x000000FF)
                if (timestamp == 0) return "---"
                // Year is stored as an offset from 2000 and month one-based, so [24, 3, 15, 10,
                // 30, 0] is shown as 15, 03, 2024 10:30:00.
                val dateTime = DateTimeValue(
                    bytes[0].toInt() + 2000,
                    bytes[1].toInt() - 1, bytes[2].toInt(),
                    bytes[3].toInt(), bytes[4].toInt(), bytes[5].toInt()
                )
                val month = dateTime.month + 1
                val f =
                    ByteConverter.formatLocale("%02d", dateTime.day) + variable.formatPattern +
                            ByteConverter.formatLocale("%02d", month) + variable.formatPattern +
                            ByteConverter.formatLocale("%04d", dateTime.year) + " " +
                            ByteConverter.formatLocale("%02d", dateTime.hour) + ":" +
                            ByteConverter.formatLocale("%02d", dateTime.minute) + ":" +
                            ByteConverter.formatLocale("%02d", dateTime.second)
                return f +
                        if (variable.allowEmpty) {
                            val mlseconds1 = ((bytes[4].toInt() and 0x000000FF) shl 8) or (bytes[5].toInt() and 0x000000FF)
                            ".${ByteConverter.formatLocale("%03d", mlseconds1)}"
                        } else ""
            }

            17 -> {
                // Unsigned 16-bit big-endian raw value.
                var U: Int = (bytes[0].toInt() and 0xff) shl 8
                U = U or ((bytes[1].toInt() and 0xff))
                // Formatting happens only when both range bounds are finite and scale is nonzero;
                // otherwise the result is empty.
                if (
                    variable.rangeMin > -Double.MAX_VALUE &&
                    variable.rangeMax < Double.MAX_VALUE &&
                    (if (variable.scale == 0f) 1 else 0) == 0
                ) {
                    val multipliedValue = (U / variable.multiplier).toDouble()
                    return CurveCalculator.getFormatter(variable).format(multipliedValue)
                } else {
                    return ""
                }
            }

            18 -> {
                // Shift count that moves the group mask's lowest set bit down to bit 0.
                var mask = countTrailingZeros(variable.group)
                var value = toInt(bytes, variable.bigEndian)
                value = value and variable.group
                value = value shr mask
                val rangeList = variable.rangeList
                var s = "xxx"
                // Each range entry covers values count to count + names.size - 1; a later entry
                // that also matches replaces an earlier result, e.g. count 4 with names [a, b]
                // maps 5 to "b".
                for (i in rangeList.indices) {
                    val choice = rangeList[i]
                    for (j in choice.names.indices) {
                        if (value == choice.count + j) {
                            s = choice.names[j]
                            break
                        }
                    }
                }
                return s
            }

            // Same bit extraction as type 11 on an unsigned 16-bit big-endian value, but the
            // number itself is returned and the group-only case is masked without shifting, e.g.
            // group 0x0C on 0x08 gives "8".
            19 -> {
                try {
                    var val1 = (bytes[0].toInt() and 0xff) shl 8
                    var value: Int = val1 or ((bytes[1].toInt() and 0xff))
                    if (variable.bitOffset >= 0 && variable.group < 0) {
                        value = (value and (1 shl variable.bitOffset)) shr variable.bitOffset
                    } else if (variable.bitOffset < 0 && variable.group >= 0) {
                        value = value and variable.group
                    } else if (variable.bitOffset >= 0 && variable.group >= 0) {
                        value = (value and variable.group) shr variable.bitOffset
                    }
                    return value.toString()
                } catch (e: Exception) {
                    DebugLogger.logError(TAG, "", e)
                    return ""
                }
            }

            20 -> return ByteConverter.formatLocale("0x%02x%02x", bytes[0], bytes[1])
            // A response of only zero bytes is shown as "None"; otherwise the first six bytes are
            // printed as hex, so at least six are required.
            21 -> {
                var allFF = true
                for (i in 0 until bytes.size) {
                    if (bytes[i].toInt() != 0) {
                        allFF = false
                        break
                    }
                }
                if (allFF) return "None"
                return ByteConverter.formatLocale("0x%02x%02x%02x%02x%02x%02x", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5])
            }

            23 -> return AlarmCatalog.findAlarmName(bytes)

            24 -> {
                val `val` = toInt(bytes, variable.bigEndian)
                var result2 = "xxx"
                // The whole value is an index into enumValues; an index past the end gives "xxx".
                if (variable.enumValues.size > `val`) result2 = variable.enumValues[`val`]
                return result2
            }

            25 -> {
                if (variable.unit != "" && bytes.size == 4) {
                    return (bytes[0].toInt() and 0xff).toString() + "." + (bytes[1].toInt() and 0xff).toString() + "." + (bytes[2].toInt() and 0xff).toString() + "." + (bytes[3].toInt() and 0xff).toString()
                } else {
                    return (bytes[1].toInt() and 0xff).toString() + "." + (bytes[0].toInt() and 0xff).toString() + "." + (bytes[3].toInt() and 0xff).toString() + "." + (bytes[2].toInt() and 0xff).toString()
                }
            }

            26 -> return ByteConverter.formatMacAddress(bytes)

            else -> return ""
        }
    }

    /**
     * Keeps only the low 16 bits, big-endian, e.g. 0x12345 gives [0x23, 0x45].
     */
    fun toShortBytes(value: Int): ByteArray {
        val data = ByteBuffer.allocate(4).putInt(value).array()
        return byteArrayOf(data[2], data[3])
    }

    /**
     * Converts raw bytes to an integer, big-endian, or with 16-bit words in reversed order when swapped.
     */
    fun toInt(data: ByteArray, swapped: Boolean): Int {
        var i = 0
        var t = 0
        if (!swapped) {
            // Each byte shifts earlier ones up 8 bits, so only the last four bytes survive in the
            // Int.
            for (b in data) {
                i = (i shl 8) or (b.toInt() and 0xFF)
            }
        } else {
            var j = 0
            for (k in data.indices) {
                val type = k % 2
                // Each pair forms a big-endian 16-bit word, and the word with index t goes to bits
                // 16*t, so [0x12, 0x34, 0x56, 0x78] gives 0x56781234; a trailing odd byte is never
                // added.
                j = j shl (type * 8) or (data[k].toInt() and 0xFF)
                if (type != 0) {
                    i = i or ((j and 0xFFFF) shl (t * 16))
                    t++
                    j = 0
                }
            }
        }
        return i
    }

    /**
     * Counts characters from the end of the binary string until the first '1', e.g. 0x0C is "1100"
     * and gives 2; zero is "0" and gives 1.
     */
    fun countTrailingZeros(mask: Int): Int {

        var binaryString = Integer.toBinaryString(mask)
        val bytes = binaryString.toByteArray(Charsets.UTF_8)

        var iterator = bytes.size - 1
        var count = 0

        var stop = false
        while (!stop && iterator >= 0) {
            if (bytes[iterator].toInt() == 0x31) {
                stop = true
            } else {
                count++
            }
            iterator--
        }
        return count
    }

    fun describeCharacteristic(characteristic: BluetoothGattCharacteristic?): String {
        if (characteristic == null) {
            return "<null>"
        }
        val props = characteristic.properties
        val sb = StringBuilder()
        sb.append("Chr{")
                .append(UuidNames.nameFor(characteristic.uuid, "<Unknown>"))
                .append(", UUID:").append(characteristic.uuid)
                .append(", val:").append(hexDump(characteristic.value))
                .append(", #dsc:").append(characteristic.descriptors.size)
                .append(", perm:").append(characteristic.permissions)
                .append(", prop:").append(props)
                .append(" [")
        // Each property bit set appends its letter code, e.g. READ plus NOTIFY gives "[RN]".
        if (props and BluetoothGattCharacteristic.PROPERTY_BROADCAST != 0) {
            sb.append('B')
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_READ != 0) {
            sb.append('R')
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0) {
            sb.append("Wn")
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
            sb.append("Wr")
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            sb.append('N')
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
            sb.append('I')
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE != 0) {
            sb.append("Ws")
        }
        if (props and BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS != 0) {
            sb.append('E')
        }
        sb.append("], srv UUID:").append(characteristic.service.uuid)
        sb.append('}')
        return sb.toString()
    }

    fun describeService(service: BluetoothGattService): String {
        return "Srv{" +
                UuidNames.nameFor(service.uuid, "<Unknown>") +
                ", UUID:" + service.uuid +
                ", #chr:" + service.characteristics.size +
                '}'
    }

    /**
     * Prints each byte as two hex digits, then the same bytes as quoted text, e.g. [0x41, 0x0A]
     * gives [41 0A "A.", len = 2].
     */
    fun hexDump(data: ByteArray?): String {
        if (data == null) {
            return "<null>"
        }
        val sb = StringBuilder()
        sb.append('[')
        for (b in data) {
            sb.append(ByteConverter.formatLocale("%02X", b)).append(' ')
        }
        sb.append('"')
        for (b in data) {
            // Signed bytes 0x80 and above are negative, so they fail this test and print as '.'
            // like control bytes.
            if (0x20 <= b && b < 0x7f) {
                sb.append(b.toChar())
            } else {
                sb.append('.')
            }
        }
        sb.append("\", len = ")
                .append(data.size)
                .append(']')
        return sb.toString()
    }

    // Adds the day count in the data to the variable's base date.
    private fun formatDate(variable: FieldDefinition, data: ByteArray): String {
        val value = toInt(data, variable.bigEndian)
        if (value == 0) {
            return "---"
        }
        // The base date comes from bitLength as year, precision as zero-based month and order as
        // day; the time of day is left as the current time.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, variable.bitLength)
        cal.set(Calendar.MONTH, variable.precision)
        cal.set(Calendar.DAY_OF_MONTH, variable.order)
        val calFinal = cal.clone() as Calendar
        // Calendar rolls over month and year, e.g. a base of 1 January 2000 plus 31 days gives day
        // 1, month 2, year 2000, with no zero padding.
        calFinal.add(Calendar.DAY_OF_MONTH, value)
        return calFinal.get(Calendar.DAY_OF_MONTH).toString() +
            variable.formatPattern + (calFinal.get(Calendar.MONTH) + 1) +
            variable.formatPattern + calFinal.get(Calendar.YEAR)
    }

    /**
     * sequence selects how many leading bytes are printed as colon-separated hex: 1 gives two, 2
     * gives three, 3 gives four, and any other value gives an empty string.
     */
    private fun formatMacPrefix(variable: FieldDefinition, data: ByteArray): String = when (variable.sequence) {
        1 -> ByteConverter.formatLocale("%02X", data[0]) + ":" + ByteConverter.formatLocale("%02X", data[1])
        2 -> ByteConverter.formatLocale("%02X", data[0]) + ":" + ByteConverter.formatLocale("%02X", data[1]) + ":" +
                ByteConverter.formatLocale("%02X", data[2])
        3 -> ByteConverter.formatLocale("%02X", data[0]) + ":" + ByteConverter.formatLocale("%02X", data[1]) + ":" +
                ByteConverter.formatLocale("%02X", data[2]) + ":" + ByteConverter.formatLocale("%02X", data[3])
        else -> ""
    }
}
