package device.config

import app.data.field.FieldDefinition
import app.data.field.Version

/**
 * Modbus RTU request frames that go to the Bluetooth dongle, and the helpers that read its replies.
 *
 * Every frame is addressed to the dongle (address 3), ends with the Modbus CRC-16 (low byte first)
 * and is answered in the layout that ModbusResponseParser expects. Vendor function 0x48 carries a
 * sub-function: 3 reads reserved holding registers, 4 reserved input registers, 0x10 writes them.
 */
object BlePayloads {
    private const val DONGLE_ADDRESS = 3
    private const val VENDOR_FUNCTION = 0x48

    /** Input register that holds the dongle's status word. */
    const val STATUS_REGISTER = 0
    /** Holding register of the pending operation (default status). */
    const val OPERATION_REGISTER = 1
    /** First of the four holding registers of the device clock (fallback status). */
    const val CLOCK_REGISTER = 2
    /** Holding registers that take the pairing PIN. */
    const val PIN_REGISTER = 8

    // region reads ---------------------------------------------------------------------------

    /** Reads `count` input registers (function 4). */
    fun shortWrite(position: Int, count: Int): ByteArray = request(4, position, count)

    /** Reads `count` discrete inputs (function 2). */
    fun headerWrite(position: Int, count: Int): ByteArray = request(2, position, count)

    /** Reads `count` holding registers (function 3). */
    fun longWrite(position: Int, count: Int): ByteArray = request(3, position, count)

    /** Reads `count` reserved holding registers (function 0x48, sub-function 3). */
    fun intPairQuery(position: Int, count: Int): ByteArray = vendorRequest(3, position, count)

    /** Reads `count` reserved input registers (function 0x48, sub-function 4). */
    fun intPairWrite(position: Int, count: Int): ByteArray = vendorRequest(4, position, count)

    fun statusRequest(): ByteArray = request(4, STATUS_REGISTER, 1)

    fun operationRequest(): ByteArray = request(3, OPERATION_REGISTER, 1)

    fun clockRequest(): ByteArray = request(3, CLOCK_REGISTER, 4)

    /** Asks for the dongle's identity (report slave id, function 17). */
    fun authRequest(): ByteArray = withCrc(byteArrayOf(DONGLE_ADDRESS.toByte(), 17))

    /** Reads the key register pair. */
    fun keyQuery(): ByteArray = vendorRequest(4, PIN_REGISTER, 2)

    /** Reads the key status word. */
    fun keyStatus(): ByteArray = vendorRequest(4, PIN_REGISTER + 2, 1)

    // endregion

    // region writes --------------------------------------------------------------------------

    /** Writes `count` registers from `data` (function 16). */
    fun rawWrite(position: Int, count: Int, data: ByteArray): ByteArray {
        val head = byteArrayOf(DONGLE_ADDRESS.toByte(), 16) + word(position) + word(count) + byteArrayOf(data.size.toByte())
        return withCrc(head + data)
    }

    /** Writes `count` reserved registers from `data` (function 0x48, sub-function 0x10). */
    fun encryptedWrite(position: Int, count: Int, data: ByteArray): ByteArray {
        val head = byteArrayOf(DONGLE_ADDRESS.toByte(), VENDOR_FUNCTION.toByte(), 0x10) + word(position) + word(count) +
            byteArrayOf(data.size.toByte())
        return withCrc(head + data)
    }

    /** A frame built by the caller (address, function, data): only the CRC is added. */
    fun groupWrite(frame: ByteArray): ByteArray = withCrc(frame)

    /** Reads `count` reserved input registers of data logger memory block `block` at `position`. */
    fun tripleIntWrite(position: Int, count: Int, block: Int): ByteArray = vendorRequest(4, (block shl 12) + position, count)

    /** Writes the PIN (ASCII or raw bytes, padded to two registers) into the PIN registers. */
    fun pinChange(pin: ByteArray): ByteArray = rawWrite(PIN_REGISTER, 2, pin.copyOf(4))

    // endregion

    // region values --------------------------------------------------------------------------

    /** `value` as `words` registers, most significant word and byte first. */
    fun encodeInt(value: Int, words: Int): ByteArray {
        val out = ByteArray(words * 2)
        var v = value.toLong()
        for (i in out.indices.reversed()) {
            out[i] = (v and 0xFF).toByte()
            v = v shr 8
        }
        return out
    }

    fun encode(value: Int, words: Int): ByteArray = encodeInt(value, words)

    fun encodeValue(value: Int, words: Int): ByteArray = encodeInt(value, words)

    fun toBytes(value: Int, words: Int): ByteArray = encodeInt(value, words)

    /** Function code that writes a variable of this register type (see RegisterType). */
    fun encodingKind(field: FieldDefinition): Byte = when (field.encodingKind) {
        1 -> 15
        0, 8 -> 16
        else -> VENDOR_FUNCTION
    }.toByte()

    fun encodeKind(field: FieldDefinition): Byte = encodingKind(field)

    /** Major and minor read from the register data of a read reply, `offset` bytes into the data. */
    fun parseVersion(frame: ByteArray, offset: Int): Version? {
        if (frame.size < 2) return null
        val start = (if ((frame[1].toInt() and 0xFF) == VENDOR_FUNCTION) 4 else 3) + offset
        if (frame.size < start + 2 + 2) return null
        return Version(frame[start].toInt() and 0xFF, frame[start + 1].toInt() and 0xFF)
    }

    fun hasValidCrc(frame: ByteArray): Boolean {
        if (frame.size < 3) return false
        val crc = crc16(frame, frame.size - 2)
        return frame[frame.size - 2] == (crc and 0xFF).toByte() && frame[frame.size - 1] == (crc shr 8).toByte()
    }

    fun toHexString(bytes: ByteArray?): String = ByteConverter.formatHexBytes(bytes)

    /** Modbus CRC-16 (polynomial 0xA001, start 0xFFFF) of the first `length` bytes. */
    fun crc16(bytes: ByteArray, length: Int): Int {
        var crc = 0xFFFF
        for (i in 0 until length) {
            crc = crc xor (bytes[i].toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc shr 1) xor 0xA001 else crc shr 1
            }
        }
        return crc
    }

    fun withCrc(frame: ByteArray): ByteArray {
        val crc = crc16(frame, frame.size)
        return frame + byteArrayOf((crc and 0xFF).toByte(), (crc shr 8).toByte())
    }

    // endregion

    private fun word(value: Int): ByteArray = byteArrayOf((value shr 8 and 0xFF).toByte(), (value and 0xFF).toByte())

    private fun request(function: Int, position: Int, count: Int): ByteArray =
        withCrc(byteArrayOf(DONGLE_ADDRESS.toByte(), function.toByte()) + word(position) + word(count))

    private fun vendorRequest(sub: Int, position: Int, count: Int): ByteArray =
        withCrc(byteArrayOf(DONGLE_ADDRESS.toByte(), VENDOR_FUNCTION.toByte(), sub.toByte()) + word(position) + word(count))
}
