/*
 * Accumulates MODBUS response bytes that arrive in BLE chunks and decides when they form one
 * complete response. Each parse call appends a chunk to buffer, validates the address, function
 * code and expected length, and then checks the CRC. state stays -1 while more bytes are awaited,
 * becomes 0 on success and becomes 1 on any error. Callers read payload and stateCode after each
 * parse, and the next parse after a COMPLETE or ERROR result starts a fresh buffer.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import device.config.DebugLogger
import device.config.Assert
import device.config.BlePayloads
import constants.LocaleConstants
import modbus.ModbusFunctionCode

/**
 * Parser delle response MODBUS che arrivano al cell come sequenze arbitrarie di byte, ricevute tramite BLE.
 *
 * Un response parser e` usato per incapsulare lo stato relativo a UNA risposta.
 */
class ModbusResponseParser {

    companion object {
        private val TAG = ModbusResponseParser::class.java.canonicalName

        // formats log messages
        private fun formatLocale(format: String, vararg args: Any): String {
            return String.format(LocaleConstants.usLocale, format, *args)
        }
    }

    /*
    Output parameter
     */
    // -1 EMPTY    not initialized
    //  0 COMPLETE a valid MODBUS response has been received
    //  1 ERROR    error trying to parse current response
    private var state = -1

    /**
     * Concatenation of all chunks of the response in progress; payload exposes it only when state
     * is 0.
     */
    private var buffer: ByteArray? = null

    /**
     * Builds a new array sized old plus new and copies both in order. The first chunk is copied
     * rather than kept, so later changes the caller makes to its own array do not reach buffer.
     */
    private fun appendBytes(bytes: ByteArray?) {
        buffer = if (buffer != null) {
            ByteArray(buffer!!.size + bytes!!.size).also {
                System.arraycopy(buffer!!, 0, it, 0, buffer!!.size)
                System.arraycopy(bytes, 0, it, buffer!!.size, bytes.size)
            }
        } else {
            bytes?.copyOf()
        }
    }

    fun reset() {
        state = -1
        buffer = null
    }

    val payload: ByteArray?
        get() {
            // Only a COMPLETE response yields bytes; an empty or failed parse yields null, and any
            // other state trips Assert.fail.
            return when (state) {
                -1 -> null
                0 -> buffer
                1 -> null
                else -> {
                    Assert.fail()
                    null
                }
            }
        }

    val stateCode: Int
        get() = state

    /**
     * The `parse` function appends the received bytes and parses them;
     * the state becomes COMPLETE once a whole valid response has been received.
     */
    fun parse(characteristicValue: ByteArray?, tx: BleCommand) {
        if (state != -1) {
            // start over unless the previous response is still incomplete
            reset()
        }
        if (characteristicValue == null) {
            DebugLogger.logError(TAG, "resp ERROR: null characteristicValue")
            state = 1
            return
        }
        // Bytes are appended before any check, so the length checks below see the whole response
        // gathered so far, not just this chunk.
        appendBytes(characteristicValue)
        val length: Int = buffer!!.size
        // Fewer than 4 bytes is an immediate error rather than a wait for more chunks, even on the
        // first chunk.
        if (length < 4) {
            DebugLogger.logError(
                TAG, formatLocale(
                    "resp ERROR: packet too short, size = %d",
                    characteristicValue.size
                )
            )
            state = 1
            return
        }
        val modbusAddress: Int = buffer!![0].toInt() and 0xFF
        val modbusFunctionCode: Int = buffer!![1].toInt() and 0xFF
        if (!ModbusFunctionCode.isSupported(modbusFunctionCode)) {
            DebugLogger.logError(
                TAG,
                formatLocale("resp ERROR: UNKNOWN function code 0x%02X", modbusFunctionCode)
            )
            state = 1
            return
        }
        // the dongle answers from modbus address 3
        if (modbusAddress != 3) {
            DebugLogger.logError(
                TAG,
                formatLocale(
                    "resp ERROR: the modbus address (%d) is not the expected one from the dongle (%d)",
                    modbusAddress,
                    3
                )
            )
            state = 1
            return
        }
        var expectedLength = -1
        // code is the function code with the error flag stripped and drives the branches below;
        // the error check itself uses the raw value.
        val code = ModbusFunctionCode.stripErrorFlag(modbusFunctionCode)

        // error response!
        if (ModbusFunctionCode.isError(modbusFunctionCode)) {
            // An error response is address, function, exception code and two CRC bytes, 5 in
            // total.
            expectedLength = 5
        } else if (code == 72) {
            if (length < 6) {
                DebugLogger.logError(
                    TAG, formatLocale(
                        "resp ERROR: packet too short, size = %d",
                        characteristicValue.size
                    )
                )
                state = 1
                return
            }
            val abbModbusSubfunction: Int = buffer!![2].toInt() and 0xFF
            // sub-function in the high byte, function code 0x48 in the low byte
            val abbModbusSubfunctionCode: Int = abbModbusSubfunction shl 8 or 0x48
            // Example: buffer[2] = 0x03 gives 0x0348, so expectedLength = 4 + byte count at
            // buffer[3] + 2, which is 16 for a count of 10.
            when (abbModbusSubfunctionCode) {
                0x0348, 0x0448 ->
                    expectedLength =
                        4 + (buffer!![3].toInt() and 0xFF) + 2

                0x1048 -> expectedLength = 9

                else -> {
                    DebugLogger.logError(
                        TAG,
                        formatLocale(
                            "UNKNOWN ABB MODBUS sub-function code %d for MODBUS function code %d",
                            abbModbusSubfunction,
                            code
                        )
                    )
                    state = 1
                    return
                }
            }
        } else {
            when (code) {
                1, 2, 3, 4, 12, 17, 23, 24, 70 -> {
                    if (length < 5) {
                        DebugLogger.logError(
                            TAG, formatLocale(
                                "resp ERROR: packet too short, size = %d",
                                characteristicValue.size
                            )
                        )
                        state = 1
                        return
                    }
                    // Address, function and byte-count bytes, then buffer[2] data bytes, then 2
                    // CRC bytes. For example, a byte count of 4 gives 2 + (3 + 4) = 9.
                    expectedLength = 2 + (3 + (buffer!![2].toInt() and 0xFF))
                }

                7 -> expectedLength = 5
                5, 6 -> expectedLength = 8
                11 -> expectedLength = 8
                15, 16 -> expectedLength = 8
                22 -> expectedLength = 10
                // no expected length: the response is rejected by the length check below
                8, 20, 21, 43 -> {}
                else -> {
                    DebugLogger.logError(
                        TAG,
                        formatLocale("UNKNOWN MODBUS function code %d", code)
                    )
                    state = 1
                    return
                }
            }
        }
        // Returning with state still -1 keeps buffer, so the next parse call appends its chunk to
        // it.
        if (length < expectedLength) {
            // packet is most probably not complete
            return
        } else if (length > expectedLength) {
            DebugLogger.logError(
                TAG, formatLocale(
                    "resp ERROR: exp length = %d, got %d",
                    expectedLength, length
                )
            )
            state = 1
            return
        }
        // The CRC is checked over the whole buffer, and only once the length matches exactly.
        if (!BlePayloads.hasValidCrc(buffer!!)) {
            DebugLogger.logError(TAG, "resp ERROR: CRC mismatch")
            state = 1
            return
        }
        // Only this line sets COMPLETE, after the address, function, length and CRC checks have
        // all passed.
        state = 0
    }

}
