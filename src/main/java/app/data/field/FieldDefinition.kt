/*
 * Holds one protocol field's parsed settings and runtime state, and converts between display text
 * and bytes. setTypeByName turns a config type word into a numeric code, and encodeValue switches
 * on that code to turn a display string into encodedBytes and encodedText and to set encoded;
 * clearEncoded undoes all three. buildStepRange reads encodedText ahead of displayValue, so a
 * pending encoded value is the one stepped. setValueFromBytes fills displayValue through
 * GattFormatter, while toString reports rawBytes and displayValue for debugging.
 */
package app.data.field

import app.graph.GraphUser
import constants.LocaleConstants
import device.config.Assert
import device.config.BlePayloads
import device.config.ByteConverter
import device.config.CurveCalculator
import device.config.GattFormatter
import java.util.Locale

// Parsed field definition from the config hierarchy.
// Represents a single protocol field with its type, size, encoding, and validation rules
class FieldDefinition : ConfigItem {
    /** Set by the description parser when two version ranges of this item are merged, or its conditions dropped. */
    var merged: Boolean = false
    var unconditional: Boolean = false

    var label: String? = null
    var dirty: Boolean = false
    var width: Int = 0
    var lowerBound: Version? = null
    var upperBound: Version? = null
    var owner: Tag2? = null
    var placeholder: String? = null
    var enabled: Boolean = false
    var evaluated: Boolean = false
    var visible: Boolean = false
    var readOnly: Boolean = false
    var hasDefault: Boolean = false
    var required: Boolean = false
    var modified: Boolean = false
    var error: Boolean = false
    var valid: Boolean = false
    var rawValue: Any? = null
    var rawBytes: ByteArray? = null
    var displayValue: String? = null
    var encodedBytes: ByteArray? = null
    var encodedText: String? = null
    var encoded: Boolean = false
    var sequence: Int = 0
    var format: Rule? = null
    var scale: Float = 0f
    var lengthLimit: Int = 0
    var bigEndian: Boolean = false
    var allowEmpty: Boolean = false
    var title: String? = null
    var name: String = ""
    var description: String = ""
    var items: MutableList<RuleRef> = ArrayList()
    var children: MutableList<RuleRef> = ArrayList()
    /**
     * Used as the size given to BlePayloads.encodeInt and doubled for the byte arrays of types 11
     * and 25; setTypeByName forces it to 1 for float_number, custom and cust_func.
     */
    var bitCount: Int = 1
    /**
     * The default -1 means no type is set; encodeValue encodes 0 for any code its when does not
     * list.
     */
    var type: Int = -1          // Field type code parsed from config text
    var position: Int = -1
    var index: Int = -1
    var unit: String = ""
    var offset: Int = -1
    var bitOffset: Int = -1     // Shift applied to range values
    var group: Int = -1         // Bit mask whose trailing zeros give the shift of range values
    var editable: Boolean = true
    var initialState: Tristate = Tristate.UNDEFINED
    var state: Tristate = Tristate.UNDEFINED
    var order: Int = -1
    var precision: Int = -1
    var bitLength: Int = -1
    var padding: Int = -1
    var encodingKind: Int = -1
    var maxLength: Int = -1
    var formatPattern: String = ""
    var dateFormat: String = "FORMAT_DATE_AND_TIME"
    var minDate: DateTimeValue = DateTimeValue(1999, 11, 31)
    var rangeList: MutableList<CountedNames> = ArrayList()
    var options: MutableList<ValueAlias> = mutableListOf<ValueAlias>()
    var choices: MutableList<String> = mutableListOf<String>()
    val enumValues: MutableList<String> = arrayListOf<String>()
    /**
     * Scales the parsed text for type 17 before it is truncated to an int, so "2.5" with
     * multiplier 10 encodes 25.
     */
    var multiplier: Float = 1f
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one.
     */
    var rangeMin: Float = Float.MIN_VALUE
    var rangeMax: Float = Float.MAX_VALUE
    var ratio: Float = 1f
    var stepScale: Float = 1f
    val validators: MutableList<GraphUser.ProfileRole> = arrayListOf<GraphUser.ProfileRole>()
    var tags: MutableList<String> = mutableListOf<String>()
    var help: String = ""
    var hint: String = ""

    // Returns a display string combining name, visibility, and current value
    override fun toString(): String {
        val locale: Locale = LocaleConstants.defaultLocale
        val nameStr: String = "'" + this.name + "'"
        // Visibility is reported only after evaluation; before that the flag's value is not shown.
        val shouldShow: Any = if (!this.evaluated) "<unevaluated>" else visible.toString()
        val value: String = valueDescription()
        return String.format(locale, "%s, shouldShow = %s, value = %s", nameStr, shouldShow, value)
    }

    // Produces a human-readable representation of the field's raw and display value
    private fun valueDescription(): String {
        val sb = StringBuilder()
        if (this.error) {
            sb.append("(ERROR) ")
        }
        // Validity is checked before the bytes, so an invalid field prints "---" even when
        // rawBytes is set, and an error field gets the "(ERROR) " prefix either way.
        if (!this.valid) {
            sb.append("---")
        } else if (this.rawBytes == null) {
            sb.append("<null>")
        } else {
            sb.append('[')
            var i = 0
            for (b in rawBytes!!) {
                if (i != 0) {
                    sb.append(", ")
                }
                // Each byte prints as two uppercase hex digits, so bytes 0x0A and 0xFF give "[0A,
                // FF] -> ".
                sb.append(String.format(LocaleConstants.usLocale, "%02X", b))
                i++
            }
            sb.append("] -> ")
            if (this.displayValue == null) {
                sb.append("<null>")
            } else {
                sb.append('"')
                sb.append(this.displayValue)
                sb.append('"')
            }
        }
        return sb.toString()
    }

    // Sets the field type based on the type name string from configuration
    fun setTypeByName(type: String) {
        // A name not listed here leaves type unchanged; "decimal" and "signed" both map to 1.
        when (type) {
            "decimal" -> this.type = 1
            "signed" -> this.type = 1
            "char" -> this.type = 0
            "padding" -> this.type = 4
            "unsigned_number" -> this.type = 5
            "signed_number" -> this.type = 6
            "hexadecimal_number" -> this.type = 7
            "bitfield_number" -> this.type = 8
            "float_number" -> {
                this.type = 9
                this.bitCount = 1
            }
            "software_version" -> this.type = 10
            "range" -> {
                // Keeps an enum code of 18 that was set before, so "enum" followed by "range"
                // stays 18.
                if (this.type != 18) {
                    this.type = 11
                }
            }
            "enum" -> this.type = 18
            "date" -> this.type = 12
            "time" -> this.type = 13
            "datetime" -> this.type = 14
            "datetime2" -> this.type = 15
            "datetime3" -> this.type = 16
            "range_step" -> this.type = 17
            "rule" -> this.type = 19
            "custom" -> {
                this.type = 20
                this.bitCount = 1
            }
            "ipaddress" -> this.type = 25
            "macaddress" -> this.type = 26
            "obiscode" -> this.type = 23
            "cust_func" -> {
                this.type = 24
                this.bitCount = 1
            }
        }
    }

    // Checks whether the field's rule chain includes a true IEC standard reference
    fun hasTrueStandardReference(): Boolean {
        // Returns at the first rule named IECStandardReference, so later ones are never checked;
        // the !! calls throw if a useRule or its link is null.
        for (ruleRef: RuleRef in this.items) {
            val binding: Binding = ruleRef.useRule!!
            if (binding.getName() == "IECStandardReference") {
                val link: Rule2 = ruleRef.useRule!!.getLink()!!
                val result: Tristate = link.result
                return result == Tristate.TRUE
            }
        }
        return false
    }

    // Marks the field as visible and valid, clearing any error state
    fun markValidated() {
        this.visible = true
        this.valid = true
        this.error = false
    }

    // Resets the encoded bytes, text, and encoding flag
    fun clearEncoded() {
        this.encodedBytes = null
        this.encodedText = null
        this.encoded = false
    }

    // Encodes a display string into binary bytes based on the field type
    fun encodeValue(s: String?): Boolean {
        var bArr: ByteArray? = null
        // An unchanged or hidden field reports success without touching the encoded state.
        if (this.displayValue == s || !this.visible) {
            return true
        }
        var i = 0
        when (this.type) {
            17 -> {
                // i serves here only as a flag, so the check passes only when bitOffset is
                // negative; i is then overwritten with the value.
                if (this.bitOffset < 0) {
                    i = 1
                }
                Assert.checker.ensureTrue(i != 0)
                // toInt truncates toward zero: "2.57" with multiplier 100 gives 257.
                i = (CurveCalculator.parseFloatOrZero(s) * this.multiplier).toInt()
            }
            24 -> {
                var matchIndex = 0
                // The last matching entry wins, and no match gives 0, the same as the first entry.
                enumValues.forEachIndexed { index, enumEntry ->
                    if (enumEntry == s) {
                        matchIndex = index
                    }
                }
                i = matchIndex
            }
            18 -> {
                // The break leaves only the inner loop, so a later CountedNames with the same name
                // overrides an earlier count; no match leaves 0.
                for (countedNames in rangeList) {
                    for (str in countedNames.names) {
                        if (str == s) {
                            i = countedNames.count
                            break
                        }
                    }
                }
            }
            11 -> {
                if (this.bitOffset != -1) {
                    var matchIndex = 0
                    for ((index, choice) in choices.withIndex()) {
                        if (choice == s) {
                            matchIndex = index
                        }
                    }
                    // -65536 masks the upper 16 bits and 65535 the lower; index 3 with bitOffset 2
                    // gives 12 little-endian, or 3 shl 18 = 0xC0000 big-endian.
                    if (this.bigEndian) {
                        i = (matchIndex shl (this.bitOffset + 16)) and -65536
                    } else {
                        i = (matchIndex shl this.bitOffset) and 65535
                    }
                } else if (this.group == -1) {
                    // The index goes into byte 1 and byte 0 stays zero, so bitCount must be at
                    // least 1; no match leaves all bytes zero.
                    bArr = ByteArray(this.bitCount * 2)
                    for ((index, choice2) in choices.withIndex()) {
                        if (choice2 == s) {
                            bArr!![1] = index.toByte()
                            break
                        }
                    }
                } else {
                    for ((index, choice3) in choices.withIndex()) {
                        if (choice3 == s) {
                            i = index
                        }
                    }
                    // The shift is the trailing zero count of group: group 0x0C has two, so index
                    // 3 becomes 12.
                    i = (i shl GattFormatter.countTrailingZeros(group)) and 65535
                }
            }
            25 -> {
                // A null string or anything but four dot-separated parts returns false with the
                // encoded state unchanged.
                val list: List<String>? = s?.split(".")
                if (list != null && list.size == 4) {
                    // Needs bitCount of at least 2 for the four bytes, which are filled from the
                    // second, first, fourth and third parts in that order.
                    bArr = ByteArray(bitCount * 2)
                    bArr!![0] = ByteConverter.parseBytesOrEmpty(list.get(1), 1)!!.get(0)
                    bArr!![1] = ByteConverter.parseBytesOrEmpty(list.get(0), 1)!!.get(0)
                    bArr!![2] = ByteConverter.parseBytesOrEmpty(list.get(3), 1)!!.get(0)
                    bArr!![3] = ByteConverter.parseBytesOrEmpty(list.get(2), 1)!!.get(0)
                } else {
                    return false
                }
            }
        }
        // Every case but the byte-array ones ends here, packing i into bitCount through encodeInt.
        if (bArr == null) {
            bArr = BlePayloads.encodeInt(i, this.bitCount)
        }
        this.encodedBytes = bArr
        this.encodedText = s
        this.encoded = true
        return true
    }

    // Builds a step range configuration based on the field's range and scale
    fun buildStepRange(increase: Boolean): CurveCalculator.Settings {
        var max: Float
        var min: Float
        val settings = CurveCalculator.Settings(rangeMin, rangeMax, scale)
        // The Settings scale is reused to carry the resulting value, starting from the current
        // value parsed from text.
        var parseFloatOrZero: Float = CurveCalculator.parseFloatOrZero(displayValue)
        if (encodedText != null) {
            parseFloatOrZero = CurveCalculator.parseFloatOrZero(encodedText)
        }
        settings.scale = parseFloatOrZero
        // A step past the bound leaves the current value: with value 5, scale 0.5 and rangeMax 5,
        // 5.5 is rejected and 5 is returned.
        if (increase) {
            val stepped: Float = parseFloatOrZero + scale
            max = rangeMax
            if (stepped <= max) {
                settings.scale = stepped
            }
        } else {
            val stepped: Float = parseFloatOrZero - scale
            min = rangeMin
            // Float.MIN_VALUE marks a missing minimum, so it stops no step down.
            if (stepped >= min || min == Float.MIN_VALUE) {
                settings.scale = stepped
            }
        }
        return settings
    }

    // Decodes raw bytes into the field's display string using format helpers
    fun setValueFromBytes(bytes: ByteArray?): Boolean {
        // A null input leaves displayValue unchanged and reports failure.
        if (bytes == null) {
            return false
        }
        displayValue = GattFormatter.formatValue(bytes, this)
        return true
    }
}
