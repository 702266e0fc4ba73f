/*
 * Checks CRC-32 checksums of parameter blocks read over NFC, and computes a checksum for a set of
 * parameter values. verifyAll passes each read variable to verifyBlock, which maps the variable to
 * a word range of the memory dump, feeds that range byte by byte into the shared CrcCalculator and
 * logs whether the result equals the variable's value. computeChecksum feeds masked parameter
 * values through the same calculator and returns the result as four bytes. Verification results
 * are only logged, never returned.
 */
package device.config

import app.device.Variable
import services.SmrDeviceService
import java.util.zip.CRC32

@Suppress("ConstPropertyName")
class CrcValidator {

    companion object Validator {

        private val tag = CrcValidator::class.java.canonicalName

        fun verifyAll(smrDeviceService: SmrDeviceService, readVariables: List<Variable>, nfcMemory: ByteArray) {

            for (v in readVariables) {
                verifyBlock(smrDeviceService, v, nfcMemory)
            }
        }

        /**
         * Ranges are inclusive word indexes, so word x spans bytes 4x..4x+3; the calibration block
         * 216..251 reaches byte 1007, so memory needs at least 1008 bytes. Both outcomes are
         * written through logError.
         */
        private fun verifyBlock(smrDevice: SmrDeviceService, v: Variable, memory: ByteArray) {
            val data = mutableListOf<Int>()
            var successLog = ""
            var errorLog = ""
            var startIndex = 0
            var lastIndex = 0

            // Each checksum covers a fixed range of 4-byte words in the NFC memory.
            when (v) {
                // Common covers words 20..34, which is 15 words or 60 bytes (memory[80..139]);
                // each profile block below covers 35 words.
                smrDevice.device.parameterChecksumCommon -> {
                    startIndex = 20
                    lastIndex = 34
                    successLog = "CORRECT CRC COMMON"
                    errorLog = "WRONG CRC COMMON"
                    DebugLogger.logError(tag, "parameterChecksumCommon")
                }


                smrDevice.device.currentSettingProfile.parameterChecksum -> {
                    startIndex = 36
                    lastIndex = 70
                    successLog = "CORRECT CRC ACTIVE"
                    errorLog = "WRONG CRC ACTIVE"
                    DebugLogger.logError(tag, "actualprofile")
                }

                smrDevice.device.userSetting1Profile.parameterChecksum -> {
                    startIndex = 72
                    lastIndex = 106
                    successLog = "CORRECT CRC 1"
                    errorLog = "WRONG CRC 1"
                    DebugLogger.logError(tag, "userProfile1")
                }

                smrDevice.device.userSetting2Profile.parameterChecksum -> {
                    startIndex = 108
                    lastIndex = 142
                    successLog = "CORRECT CRC 2"
                    errorLog = "WRONG CRC 2"
                    DebugLogger.logError(tag, "userProfile2")
                }

                smrDevice.device.userSetting3Profile.parameterChecksum -> {
                    startIndex = 144
                    lastIndex = 178
                    successLog = "CORRECT CRC 3"
                    errorLog = "WRONG CRC 3"
                    DebugLogger.logError(tag, "userProfile3")
                }

                smrDevice.device.userSetting4Profile.parameterChecksum -> {
                    startIndex = 180
                    lastIndex = 214
                    successLog = "CORRECT CRC 4"
                    errorLog = "WRONG CRC 4"
                    DebugLogger.logError(tag, "userProfile4")
                }

                smrDevice.device.parameterChecksumCalibration -> {
                    startIndex = 216
                    lastIndex = 251
                    successLog = "CORRECT CRC CALIBRATION"
                    errorLog = "WRONG CRC CALIBRATION"
                    DebugLogger.logError(tag, "parameterChecksumCalibration")
                }
            }

            // The bytes of each word are fed in reverse order.
            for (x in startIndex..lastIndex) {
                // For word 20 this adds memory[83], memory[82], memory[81] and memory[80], in that
                // order.
                data.add(memory[(x * 4) + 3].toInt())
                data.add(memory[(x * 4) + 2].toInt())
                data.add(memory[(x * 4) + 1].toInt())
                data.add(memory[(x * 4) + 0].toInt())
            }

            val crc = CrcCalculator.calculate(data, data.size)

            // toLong followed by toInt keeps the low 32 bits, so a stored unsigned value above
            // Int.MAX_VALUE still compares equal to the signed crc; a null displayValue throws
            // here.
            if (crc != v.displayValue!!.toLong().toInt()) {
                DebugLogger.logError(tag, errorLog)
            } else {
                DebugLogger.logError(tag, successLog)
            }
        }

        /** CRC-32 over the bytes given, each taken as its low 8 bits. */
        private object CrcCalculator {
            /**
             * Only the first size entries are used. A byte such as 0xFF becomes -1 through toInt,
             * and update still takes its low 8 bits; value is an unsigned Long that toInt wraps
             * into a signed Int.
             */
            fun calculate(data: List<Int>, size: Int): Int =
                CRC32().apply { for (i in 0 until size) update(data[i]) }.value.toInt()
        }

        fun computeChecksum(variables: List<Variable>): ByteArray {
            val masked = ParameterTable.toMaskedValues(variables)
            var bb: Int
            val crcData: MutableList<Int> = mutableListOf()

            for (v in masked) {
                // Same reversed order as verifyBlock: value[3] goes in first and value[0] last.
                for (x in 3 downTo 0) {
                    bb = v.value[x].toInt()
                    crcData.add(bb)
                }
            }

            // The dump lists each entry's type, then its value bytes and mask bytes with the high
            // index first; it is built for logging only.
            val dump = StringBuilder()
            for (v in masked) {
                dump.append("page: ${v.type} ->")
                for (x in 3 downTo 0) {
                    dump.append("0x" + ByteConverter.formatLocale("%02X", v.value[x]))
                    dump.append(' ')
                }
                dump.append(" -> ")
                for (x in 3 downTo 0) {
                    dump.append("0x" + ByteConverter.formatLocale("%02X", v.mask[x]))
                    dump.append(' ')
                }
                dump.append('\n')
            }
            DebugLogger.logDebug("CRCHelper", dump.toString())

            val crcValue = CrcCalculator.calculate(crcData, crcData.size)

            return ByteConverter.intToBytesClamped(crcValue, 4)!!
        }
    }
}
