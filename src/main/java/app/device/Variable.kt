/*
 * Models one device parameter stored in a 4-byte register word, keeping a committed value next to
 * a staged edit. loadFromBuffer slices the parameter's bytes out of a raw buffer and hands them to
 * setValue. setValue clamps them to the limits, turns them into display text or an option list
 * through a per-type formatter, and rebuilds the bits and mask that place the value in its word.
 * setBytes stages an edit the same way into the pending fields and sets dirty; commit promotes
 * those fields to the committed ones, while clearPending or a later setValue drops them. The
 * numeric variableType code picks the branch in clamping, bit placement and formatting, so all
 * three must agree on each code.
 */
package app.device

import app.device2.ProfileSetting
import app.sensors.AlarmLookup
import app.sensors.AnalogRanges
import app.sensors.BaudRateCodes
import app.sensors.BoolCodes
import app.sensors.ByteCodes
import app.sensors.DataWriteStatus
import app.sensors.DeviceCode
import app.sensors.DurationCodes
import app.sensors.ErrorCode
import app.sensors.OutputState
import app.sensors.ParityCodes
import app.sensors.RelayCodes
import app.sensors.ResetMode
import app.sensors.SensorInput
import app.sensors.SignalId
import app.sensors.SmrMode
import app.sensors.StatusCodes
import app.sensors.SwitchPrinciples
import app.sensors.TemperatureUnits
import app.sensors.TimeoutSettings
import app.sensors.TripCodes
import app.sensors.WordFormatter
import device.config.ByteConverter
import device.config.DebugLogger
import java.util.Arrays
import java.util.Objects

/**
 * Equality and hashing use name, address, byteOffset, slot and bitShift, and equals also checks
 * variableType, so two variables at the same position compare equal whatever values they hold.
 */
class Variable {
    lateinit var name: String
    /**
     * address is read only by equals, hashCode and copy; locating bytes in a buffer uses
     * byteOffset and slot instead.
     */
    private var address: Int = 0
    /**
     * byteOffset counts 4-byte words into the buffer passed to loadFromBuffer.
     */
    var byteOffset: Int = 0
        private set
    /**
     * slot is the byte index inside the 4-byte word, from 0 to 3; two-byte types also use slot +
     * 1.
     */
    private var slot: Int = 0
    /**
     * bitShift is the position of a sub-byte field inside its byte; the nibble types set a mask
     * only for 0 or 4.
     */
    private var bitShift: Int = 0
    /**
     * length is passed to the converters and formatters, and clampToLimits multiplies a limit by
     * it when it encodes a replacement value.
     */
    var length: Int = 0
        private set
    /**
     * Limits are held as Float and the constructor converts them from Long, so limits above 2^24
     * in magnitude may be rounded.
     */
    private var lowerLimit = 0f
    private var upperLimit = 0f
    private var scale = 0f
    /**
     * rangeMax is the byte count of the value: loadFromBuffer reads that many bytes, and the
     * multi-byte types pad or cut their input to it.
     */
    var rangeMax: Int = 0
        private set
    private var rangeMin: Int = 0

    // true when the variable may be written
    private var isReadOnly: Boolean = false
    lateinit var variableType: DeviceCode
    /**
     * rawValue and displayValue hold the committed value; for code 7, options holds the decoded
     * list instead of display text.
     */
    var rawValue: ByteArray? = null
        private set
    var displayValue: String? = null
    var options: List<String>? = null
        private set

    /**
     * The pending fields hold an edit staged by setBytes until commit or clearPending runs; null
     * means nothing is staged for that part.
     */
    var pendingBytes: ByteArray? = null
        private set
    var pendingDisplay: String? = null
        private set
    var pendingOptions: List<String>? = null
        private set

    // value bits and mask of the 4-byte register word
    var bits: ByteArray = ByteArray(4)
        private set

    /**
     * mask has 1-bits where this variable owns bits of the word, and bits holds the value already
     * shifted into those positions, with zeros elsewhere.
     */
    var mask: ByteArray = ByteArray(4)
        private set

    /**
     * setBytes, copy and copyFrom set dirty, and commit, clearPending and reset clear it; setValue
     * reads it to drop a stale staged edit.
     */
    var dirty: Boolean = false
        private set

    /**
     * The empty constructor leaves name and variableType unassigned, and reading them before
     * assignment throws UninitializedPropertyAccessException, which setValue catches.
     */
    constructor()
    constructor(
        name: String,
        address: Int,
        byteOffset: Int,
        slot: Int,
        bitShift: Int,
        length: Int,
        lowerLimit: Long,
        upperLimit: Long,
        scale: Float,
        isReadOnly: Boolean,
        variableType: DeviceCode
    ) {
        this.name = name
        this.address = address
        this.byteOffset = byteOffset
        this.slot = slot
        this.bitShift = bitShift
        this.length = length
        this.lowerLimit = lowerLimit.toFloat()
        this.upperLimit = upperLimit.toFloat()
        this.scale = scale
        this.isReadOnly = isReadOnly
        this.variableType = variableType

        // When lookupRatio gives null, rangeMin and rangeMax stay 0, so loadFromBuffer then reads
        // no bytes.
        val range = variableType.lookupRatio() ?: return
        rangeMin = range.first
        rangeMax = range.second
    }

    fun getScale(): Float {
        return scale
    }

    fun getLowerLimit(): Float {
        return lowerLimit
    }

    fun getUpperLimit(): Float {
        return upperLimit
    }

    /**
     * Staged bytes take priority over committed ones, so readers see an edit before it is
     * committed; effectiveDisplay follows the same rule.
     */
    val effectiveBytes: ByteArray?
        get() = pendingBytes ?: rawValue

    val effectiveDisplay: String?
        get() = pendingDisplay ?: displayValue

    /** Reads the effective bytes; writing stages them through setBytes. */
    var bytes: ByteArray?
        get() = effectiveBytes
        set(value) { setBytes(value) }

    /**
     * Makes a deep copy of layout and values: byte arrays and option lists are duplicated and
     * variableType is rebuilt from its code, so changing the copy leaves this object untouched.
     * bits and mask are not copied and stay zero in the copy, which is marked dirty.
     */
    private fun copy(): Variable {
        val copy = Variable()
        copy.name = name
        copy.address = address
        copy.byteOffset = byteOffset
        copy.slot = slot
        copy.bitShift = bitShift
        copy.length = length
        copy.lowerLimit = this.lowerLimit
        copy.upperLimit = this.upperLimit
        copy.scale = scale
        copy.isReadOnly = isReadOnly
        copy.variableType = DeviceCode(variableType.code)
        copy.rangeMin = rangeMin
        copy.rangeMax = rangeMax

        if (rawValue != null) {
            copy.rawValue = ByteArray(rawValue!!.size)
            System.arraycopy(rawValue, 0, copy.rawValue, 0, rawValue!!.size)
        }
        copy.displayValue = displayValue

        if (options != null) {
            val list = mutableListOf<String>()
            copy.options = list
            list.addAll(options!!)
        }

        if (pendingBytes != null) {
            copy.pendingBytes = ByteArray(pendingBytes!!.size)
            System.arraycopy(pendingBytes, 0, copy.pendingBytes, 0, pendingBytes!!.size)
        }
        copy.pendingDisplay = pendingDisplay

        if (pendingOptions != null) {
            val list = mutableListOf<String>()
            copy.pendingOptions = list
            list.addAll(pendingOptions!!)
        }

        copy.dirty = true
        return copy
    }

    /**
     * Returns the input when the decoded value lies within lowerLimit and upperLimit; otherwise it
     * returns new bytes encoding length times the breached limit, sized by rangeMax. Signedness
     * comes from isInverted. Example: with length 10 and upperLimit 25.5, a value decoded above
     * 25.5 is replaced by the encoding of 255.
     */
    private fun clampToLimits(bytes: ByteArray): ByteArray? {
        val unsigned: Boolean = !isInverted()
        var b: ByteArray? = bytes

        // Only codes 14, 3, 4, 7 and 13 are range checked; for every other code the input bytes
        // come back unchanged unless the parse throws.
        when (variableType.code) {
            14 -> {
                // Code 14 decodes with bytesToFloat whatever the sign, and only the encoder for a
                // value above the upper limit depends on unsigned.
                val value: Float = ByteConverter.bytesToFloat(bytes, variableType, length.toFloat(), true)
                if (value > upperLimit) {
                    b = if (unsigned) ByteConverter.unsignedToBytesClamped((length * upperLimit).toInt(), rangeMax)
                    else  ByteConverter.intToBytesClamped((length * upperLimit).toInt(), rangeMax)
                }
                else if (value < lowerLimit) {
                    // A value below the lower limit is encoded with the signed encoder in either
                    // case.
                    b = ByteConverter.intToBytesClamped((length * lowerLimit).toInt(), rangeMax)
                }
            }
            3 -> {
                // Code 3 decodes unsigned words with decodeFloatValue and signed ones with
                // bytesToFloat before comparing them to the limits.
                val f: Double = if (unsigned) ByteConverter.decodeFloatValue(bytes, variableType, length.toFloat(), false).toDouble() else ByteConverter.bytesToFloat(
                    bytes,
                    variableType,
                    length.toFloat(),
                    false
                ).toDouble()

                if (f > upperLimit) b = ByteConverter.intToBytesClamped((length * upperLimit).toInt(), rangeMax)
                else if (f < lowerLimit) b = ByteConverter.intToBytesClamped((length * lowerLimit).toInt(), rangeMax)
            }
            4, 7, 13 -> {
                // A variable named exactly Password skips the range check and keeps its bytes.
                if (name == "Password") return b
                // Unsigned values are parsed as a long and signed ones with parseDecimalIntAscii,
                // and both are compared as Float.
                val value: Float = (if (unsigned) ByteConverter.parseLongFromBytes(b) else ByteConverter.parseDecimalIntAscii(b)).toFloat()

                if (value > upperLimit) b = ByteConverter.intToBytesClamped((length * upperLimit).toInt(), rangeMax)
                else if (value < lowerLimit) b = ByteConverter.intToBytesClamped((length * lowerLimit).toInt(), rangeMax)
            }
           else -> ByteConverter.parseDecimalInt(b)
        }

        return b
    }

    /**
     * Fills bits and mask for this variable's place in the 4-byte word; positions it does not own
     * get zero in both. Returns false for an unknown code or a NumberFormatException. Other
     * exceptions, such as an index past the end of a short array, propagate to the caller.
     */
    private fun writeBits(bytes: ByteArray): Boolean {
        try {
            when (variableType.code) {
                // One-byte types own the whole byte at slot, so mask is 0xFF and bits takes
                // bytes[0] as is.
                1, 8, 12, 14, 23 -> {
                    for (j in 0..3) {
                        if (j == slot) {
                            mask[j] = 0xFF.toByte()
                            bits[j] = bytes[0]
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                2, 10, 16, 17, 20, 22 -> {
                    for (j in 0..3) {
                        if (j == slot) {
                            // nibble mask: low nibble for shift 0, high nibble for shift 4
                            if (bitShift == 0) {
                                mask[j] = 0x0F
                            } else if (bitShift == 4) {
                                mask[j] = 0xF0.toByte()
                            }
                            // Example: bytes[0] = 0x07 with bitShift 4 gives 0x70 under mask 0xF0,
                            // and with bitShift 0 it gives 0x07 under 0x0F.
                            bits[j] = (bytes[0].toInt() shl bitShift and mask[j].toInt()).toByte()
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                3 -> {
                    // The input is copied into rangeMax bytes, zero-padded or cut, and the first
                    // two go to slot and slot + 1. This needs rangeMax of at least 2, and slot 3
                    // leaves the second byte out because j stops at 3.
                    val newBytes = ByteArray(rangeMax)

                    for (j in newBytes.indices) {
                        if (j < bytes.size) {
                            newBytes[j] = bytes[j]
                        } else {
                            newBytes[j] = 0x00
                        }
                    }

                    for (j in 0..3) {
                        if (j == slot) {
                            mask[j] = 0xFF.toByte()
                            bits[j] = newBytes[0]
                        }
                        else if (j == slot + 1) {
                            mask[j] = 0xFF.toByte()
                            bits[j] = newBytes[1]
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                4, 7, 13 -> {
                    // These types own all four bytes of the word, so rangeMax must be at least 4.
                    val newBytes = ByteArray(rangeMax)
                    for (j in newBytes.indices) {
                        if (j < bytes.size) {
                            newBytes[j] = bytes[j]
                        } else {
                            newBytes[j] = 0x00
                        }
                    }
                    for (j in 0..3) {
                        mask[j] = 0xFF.toByte()
                        bits[j] = newBytes[j]
                    }
                }
                5, 9, 11, 18, 21, 25 -> {
                    for (j in 0..3) {
                        if (j == slot) {
                            // One-bit types use mask 0x01 shl bitShift. Example: bitShift 3 with
                            // bytes[0] = 1 gives mask 0x08 and bits 0x08, while bytes[0] = 2 gives
                            // bits 0 because the shifted bit falls outside the mask.
                            mask[j] = (0x01 shl bitShift).toByte()
                            bits[j] = (bytes[0].toInt() shl bitShift and mask[j].toInt()).toByte()
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                6, 15, 19, 24, 26 -> {
                    for (j in 0..3) {
                        if (j == slot) {
                            // Two-bit types: for example bitShift 2 with bytes[0] = 2 gives mask
                            // 0x0C and bits 0x08.
                            mask[j] = (0x03 shl bitShift).toByte()
                            bits[j] = (bytes[0].toInt() shl bitShift and mask[j].toInt()).toByte()
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                27, 29, 30, 31, 34, 36, 37, 38 -> {
                    // Same whole-word layout as codes 4, 7 and 13.
                    val newBytes = ByteArray(rangeMax)

                    for (j in newBytes.indices) {
                        if (j < bytes.size) {
                            newBytes[j] = bytes[j]
                        } else {
                            newBytes[j] = 0x00
                        }
                    }

                    for (j in 0..3) {
                        mask[j] = 0xFF.toByte()
                        bits[j] = newBytes[j]
                    }
                }
                28, 32, 33, 35 -> {
                    // Same two-byte layout as code 3.
                    val newBytes = ByteArray(rangeMax)

                    for (j in newBytes.indices) {
                        if (j < bytes.size) {
                            newBytes[j] = bytes[j]
                        } else {
                            newBytes[j] = 0x00
                        }
                    }

                    for (j in 0..3) {
                        if (j == slot) {
                            mask[j] = 0xFF.toByte()
                            bits[j] = newBytes[0]
                        }
                        else if (j == slot + 1) {
                            mask[j] = 0xFF.toByte()
                            bits[j] = newBytes[1]
                        } else {
                            mask[j] = 0x00
                            bits[j] = 0x00
                        }
                    }
                }
                else -> {
                    DebugLogger.logError(TAG, "Unexpected value: $variableType")
                    return false
                }
            }
        } catch (e: NumberFormatException) {
            DebugLogger.logError(TAG, "Error: $e")
            return false
        }

        return true
    }

    /**
     * Stages bytes as an edit. It refuses when isReadOnly is false, clamps the bytes, stores them
     * in pendingBytes, rebuilds bits and mask, and sets the pending display or options by type.
     * dirty becomes true only when the whole path succeeds. A null argument throws
     * NullPointerException at the !! operator. It returns false for refused or unchanged bytes and
     * for codes this method does not format.
     */
    fun setBytes(bytes: ByteArray?): Boolean {
        if (!isReadOnly) {
            DebugLogger.logError(TAG, "ERROR: variable: $name IS ONLY READ")
            return false
        }
        val clamped: ByteArray? = clampToLimits(bytes!!)
        // pendingBytes is assigned before the null check, so a failed clamp leaves it null.
        pendingBytes = clamped

        if (clamped == null) {
            return false
        }

        // For a variable that was never loaded, the first write also becomes its committed value
        // through setValue, and the equality test below is skipped.
        if (rawValue == null) {
            setValue(clamped, false)
        } else if (Arrays.equals(clamped, rawValue) && !name.lowercase()
                .contains("reserve")
        ) {
            // Unchanged bytes are rejected unless the name contains reserve in any letter case, as
            // in Reserved2; a variable named Pack is logged but carries on.
            DebugLogger.logError(TAG, "Variable: $name not changed")
            if (name != "Pack") {
                return false
            }
        }
        val work: ByteArray = pendingBytes!!

        // bits and mask are rebuilt from the clamped bytes before the display text is chosen.
        writeBits(work)

        try {
            when (variableType.code) {
                1, 12, 14, 23 -> {
                    when (variableType.code) {
                        1 -> {
                            pendingDisplay = (AlarmLookup.channelName(
                                ByteConverter.parseDecimalInt(
                                    bytes
                                )
                            ) + " - " +
                                    AlarmLookup.thresholdName(
                                        ByteConverter.parseDecimalInt(
                                            bytes
                                        )
                                    ))
                        }
                        12  -> {
                            pendingDisplay = (ProfileSetting.displayNameAt(ByteConverter.parseDecimalInt(work)))
                        }
                        14 -> pendingDisplay =
                            (ByteConverter.parseDecimalInt(work) and 0x00FF).toString()

                        23 -> pendingDisplay =
                            (ByteConverter.parseDecimalInt(work) and 0x00FF).toString()
                    }
                }
                2, 10, 16, 17, 20, 22 -> {
                    when (variableType.code) {
                        2 -> pendingDisplay =
                            (SensorInput.nameOf(ByteConverter.parseDecimalInt(work)))

                        10 -> pendingDisplay =
                            (AnalogRanges.format(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        20 -> pendingDisplay = ByteConverter.bytesToString(work)

                        22 -> pendingDisplay =
                            (BaudRateCodes.formatBaudRate(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        16 -> pendingDisplay =
                            (TimeoutSettings.format(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        17 -> pendingDisplay =
                            (RelayCodes.formatRelayMode(ByteConverter.parseDecimalInt(work)))
                    }
                }
                3 -> {
                    // Pack shows its bytes as hex; other code-3 variables use the signed or
                    // unsigned word formatter according to isInverted.
                    pendingDisplay = (if ((name == "Pack")) ByteConverter.formatHexBytes(
                        work
                    ) else (if (isInverted()) WordFormatter.formatSignedWord(
                        work,
                        length.toFloat(),
                        true
                    ) else WordFormatter.formatUnsignedWord(
                        work,
                        length.toFloat(),
                        true
                    )))
                }
                4, 7 -> {
                    when (variableType.code) {
                        4 -> {
                            // Password is shown as hex rather than as a number.
                            pendingDisplay = (if (name == "Password") ByteConverter.formatHexBytes(
                                work
                            ) else (if (isInverted()) ByteCodes.bytesToInt(
                                work
                            ) else ByteCodes.bytesToUnsignedInt(
                                work
                            )))
                        }
                        // Code 7 stages an option list instead of display text.
                        7 -> pendingOptions = SignalId.decodeSignals(work)
                    }
                }
                5, 9, 11, 18, 21, 25 -> {
                    when (variableType.code) {
                        5 -> pendingDisplay =
                            SwitchPrinciples.nameOf(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            )

                        9 -> pendingDisplay =
                            (DataWriteStatus.nameOf(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        11 -> pendingDisplay =
                            (TemperatureUnits.unitSymbol(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        18 -> pendingDisplay =
                            (BoolCodes.formatBool(ByteConverter.parseDecimalInt(work)))

                        21 -> pendingDisplay =
                            (SmrMode.smrModeName(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))

                        25 -> pendingDisplay =
                            (ResetMode.nameOf(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            ))
                    }
                }
                // These codes are refused with false, and dirty is not set.
                6, 8, 13, 24, 26 -> {
                    DebugLogger.logError(TAG, "Unexpected value for only read variable: $variableType")
                    return false
                }
                15, 19 -> {
                    when (variableType.code) {
                        15 -> pendingDisplay =
                            DurationCodes.formatDurationMinutes(work)

                        19 -> pendingDisplay = ByteConverter.bytesToString(work)
                    }
                }
                // Codes 27 to 38 stage only bytes, so effectiveDisplay falls back to the committed
                // display text.
                27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 -> {}
                else -> {
                    DebugLogger.logError(TAG, "Unexpected value: $variableType")
                    return false
                }
            }
        } catch (e: NumberFormatException) {
            DebugLogger.logError(TAG, "Error: $e")
            return false
        }
        dirty = true

        return true
    }

    /**
     * Copies rangeMax bytes starting at byteOffset * 4 + slot out of the buffer and commits them
     * through setValue with fromBuffer set, which extracts sub-byte fields. Example: byteOffset 2,
     * slot 1 and rangeMax 2 read buffer[9] and buffer[10]. A null buffer throws
     * NullPointerException, and a buffer that is too short throws ArrayIndexOutOfBoundsException.
     */
    fun loadFromBuffer(dataBuffer: ByteArray?) {
        val work: ByteArray = ByteArray(rangeMax)
        for (i in work.indices) {
            work[i] = dataBuffer!![byteOffset * 4 + slot + i]
        }
        setValue(work, true)
    }

    /**
     * Commits a value. A staged edit is dropped first when dirty is set. The bytes are then
     * clamped into rawValue, formatted into displayValue or options, and placed into bits and mask
     * by writeBits. fromBuffer true means value holds the whole byte as read, so the field must be
     * shifted out; false means value already holds the field itself. On an unknown code or a
     * caught exception it logs and returns without rebuilding bits and mask.
     */
    fun setValue(valueOrNull: ByteArray?, fromBuffer: Boolean) {
        val value = valueOrNull!!
        if (dirty) clearPending()

        try {
            when (variableType.code) {
                1, 8, 12, 14, 23 -> {
                    when (variableType.code) {
                        1 -> {
                            rawValue = clampToLimits(value)
                            // channelName receives only the low byte of the parsed value, while
                            // thresholdName receives all of it.
                            displayValue = (AlarmLookup.channelName(
                                ByteConverter.parseDecimalInt(
                                    rawValue
                                ) and 0x00FF
                            ) + " - " +
                                    AlarmLookup.thresholdName(
                                        ByteConverter.parseDecimalInt(
                                            rawValue
                                        )
                                    ))
                        }
                        8 ->  {
                            rawValue = clampToLimits(value)
                            displayValue = TripCodes.labelOf(
                                (ByteConverter.parseDecimalInt(
                                    rawValue
                                ) and 0x00FF)
                            )
                        }
                        12 -> {
                            rawValue = clampToLimits(value)
                            displayValue = ProfileSetting.displayNameAt(
                                (ByteConverter.parseDecimalInt(
                                    rawValue
                                ) and 0x00FF)
                            )
                        }
                        14 -> {
                            rawValue = clampToLimits(value)
                            displayValue = (ByteConverter.parseDecimalInt(rawValue) and 0x00FF).toString()
                        }
                        23 -> {
                            rawValue = clampToLimits(value)
                            displayValue = (ByteConverter.parseDecimalInt(rawValue) and 0x00FF).toString()
                        }
                    }
                }
                2, 10, 16, 17, 20, 22 -> {
                    var work: ByteArray? = byteArrayOf(value[0])

                    if (fromBuffer) {
                        // Example: a read byte 0x5A gives field 0x05 with bitShift 4 and 0x0A with
                        // bitShift 0; writeBits later shifts the field back into place.
                        work = byteArrayOf((value[0].toInt() shr bitShift and 0x000F).toByte())
                    }

                    work = clampToLimits(work!!)
                    rawValue = work

                    when (variableType.code) {
                        2 -> displayValue =
                            SensorInput.nameOf((ByteConverter.parseDecimalInt(work)))

                        10 -> displayValue =
                            AnalogRanges.format(ByteConverter.parseDecimalInt(work))

                        20 -> displayValue =
                            ByteConverter.parseDecimalInt(work).toString()

                        22 -> displayValue =
                            BaudRateCodes.formatBaudRate(ByteConverter.parseDecimalInt(work))

                        16 -> displayValue =
                            TimeoutSettings.format(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            )

                        17 -> displayValue =
                            RelayCodes.formatRelayMode(ByteConverter.parseDecimalInt(work))
                    }
                }
                3 -> {
                    rawValue = clampToLimits(value)
                    displayValue =
                        (if (isInverted()) WordFormatter.formatSignedWord(
                            rawValue!!,
                            length.toFloat(),
                            true
                        ) else WordFormatter.formatUnsignedWord(
                            rawValue!!,
                            length.toFloat(),
                            true
                        ))
                }
                4, 7, 13 -> {
                    rawValue = clampToLimits(value)

                    when (variableType.code) {
                        4 -> displayValue = ByteCodes.bytesToInt(rawValue!!)

                        7 -> options = SignalId.decodeSignals(rawValue!!)

                        13 -> displayValue = ParityCodes.formatParity(ByteConverter.parseDecimalInt(rawValue))
                    }
                }
                5, 9, 11, 18, 21, 25 -> {
                    var work: ByteArray? = byteArrayOf(value[0])

                    if (fromBuffer) {
                        // Only the bit at bitShift is kept; for example 0x08 with bitShift 3 gives
                        // 1.
                        work = byteArrayOf((value[0].toInt() shr bitShift and 0x0001).toByte())
                    }

                    work = clampToLimits(work!!)
                    rawValue = work

                    when (variableType.code) {
                        5 -> displayValue =
                            SwitchPrinciples.nameOf(ByteConverter.parseDecimalInt(work))

                        9 -> displayValue =
                            DataWriteStatus.nameOf(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            )

                        11 -> displayValue =
                            TemperatureUnits.unitSymbol(ByteConverter.parseDecimalInt(work))

                        18 -> displayValue =
                            BoolCodes.formatBool(ByteConverter.parseDecimalInt(work))

                        21 -> displayValue =
                            SmrMode.smrModeName(ByteConverter.parseDecimalInt(work))

                        25 -> displayValue =
                            ResetMode.nameOf(ByteConverter.parseDecimalInt(work))
                    }
                }
                6, 15, 19, 24, 26 -> {
                    var work: ByteArray? = byteArrayOf(value[0])

                    if (fromBuffer) {
                        // Two bits are kept; for example 0x0C with bitShift 2 gives 3.
                        work = byteArrayOf((value[0].toInt() shr bitShift and 0x0003).toByte())
                    }

                    work = clampToLimits(work!!)
                    rawValue = work

                    when (variableType.code) {
                        6 -> displayValue =
                            OutputState.stateName(ByteConverter.parseDecimalInt(work))

                        15 -> displayValue =
                            DurationCodes.formatDurationMinutes(work)

                        19 -> displayValue =
                            ByteConverter.parseDecimalInt(work).toString()

                        24 -> displayValue =
                            StatusCodes.formatStatus(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            )

                        26 -> displayValue =
                            ErrorCode.errorCodeName(
                                ByteConverter.parseDecimalInt(
                                    work
                                )
                            )
                    }
                }
                27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 38 -> {
                    // Codes 27 to 38 are stored without clamping, and each of the first rangeMax
                    // bytes becomes one display character by its numeric code, so value must hold
                    // at least rangeMax bytes.
                    rawValue = value
                    displayValue = ""
                    for (j in 0..<rangeMax) {
                        displayValue += value[j].toInt().toChar()
                    }
                }
                37 -> {
                    rawValue = value
                    displayValue = ""

                    for (j in 0..<rangeMax) {
                        displayValue += value[j].toInt().toChar()
                    }
                }
                else -> {
                    DebugLogger.logError("", "Unexpected value: $variableType")
                    return
                }
            }
        } catch (e: NumberFormatException) {
            DebugLogger.logError("", "Error: $e")
            return
        } catch (e: UninitializedPropertyAccessException) {
            DebugLogger.logError("", "Error: $e")
            return
        }

        // Reached only when a branch completed, so bits and mask are rebuilt from the new
        // committed bytes.
        writeBits(rawValue!!)
    }

    /**
     * Rewrites displayValue with the unsigned word formatter whatever variableType is; rawValue
     * must be non-null.
     */
    fun refreshDisplay() {
        displayValue = WordFormatter.formatUnsignedWord(rawValue!!, length.toFloat(), true)
    }

    /**
     * Promotes each pending field that is set, and a part with nothing staged keeps its committed
     * value. For example, committing a code-27 edit replaces rawValue but keeps displayValue.
     */
    fun commit() {
        if (pendingDisplay != null) {
            displayValue = pendingDisplay
            pendingDisplay = null
        }
        if (pendingBytes != null) {
            rawValue = pendingBytes
            pendingBytes = null
        }
        if (pendingOptions != null) {
            options = pendingOptions
            pendingOptions = null
        }
        dirty = false
    }

    /**
     * Copies another variable's values into this one while keeping this object's own layout. The
     * committed bytes go through setValue with fromBuffer false and the staged bytes through
     * setBytes, so both are clamped and formatted by this variable's limits and type. The setBytes
     * step still applies its read-only and unchanged checks, and dirty ends true either way.
     */
    fun copyFrom(variableToBeCopied: Variable) {
        val copy: Variable = variableToBeCopied.copy()

        if (copy.rawValue != null) {
            setValue(copy.rawValue!!, false)
        }

        if (copy.pendingBytes != null) {
            setBytes(copy.pendingBytes!!)
        }
        dirty = true
    }

    /**
     * Drops only the staged edit; committed values, bits and mask stay as they are.
     */
    fun clearPending() {
        pendingDisplay = null
        pendingBytes = null
        pendingOptions = null
        dirty = false
    }

    /**
     * Values and limits are ignored, so a variable holding an edited value still equals its
     * unedited twin.
     */
    override fun equals(obj: Any?): Boolean {
        val v = obj as Variable
        if (name != v.name) return false
        if (address != v.address) return false
        if (byteOffset != v.byteOffset) return false
        if (slot != v.slot) return false
        if (bitShift != v.bitShift) return false

        return variableType == v.variableType
    }

    /**
     * Leaving variableType out still keeps hashing consistent with equals, because equal variables
     * share all five hashed fields.
     */
    override fun hashCode(): Int {
        return Objects.hash(name, address, byteOffset, slot, bitShift)
    }

    /**
     * Clears committed and staged values and installs fresh zeroed bits and mask arrays; layout
     * fields, limits and type remain.
     */
    fun reset() {
        rawValue = null
        displayValue = null
        options = null
        pendingBytes = null
        pendingDisplay = null
        pendingOptions = null
        bits = ByteArray(4)
        mask = ByteArray(4)
        dirty = false
    }

    // a negative lower limit marks a signed value
    private fun isInverted(): Boolean {
        // A lowerLimit of exactly 0 counts as unsigned, while for example -40 makes the variable
        // signed.
        return lowerLimit < 0
    }

    companion object {
        /**
         * Most log messages use this as their tag, while setValue logs with an empty tag.
         */
        private val TAG: String? = Variable::class.java.getCanonicalName()
    }
}
