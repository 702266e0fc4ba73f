package app.sensors

import device.config.DebugLogger

class WordFormatter {

    companion object WordFormatterHelper {

        /**
         * Decodes a signed 16-bit word from 2 bytes (little-endian) and scales it.
         *
         * @param value 2-byte array in little-endian order.
         * @param scaleFactor A scaling factor for the output.
         * @param isPositiveOrNegative true = divide by the scale factor, false = no scaling
         * @return The formatted value as a string.
         */
        fun formatSignedWord(value: ByteArray, scaleFactor: Float, isPositiveOrNegative: Boolean): String {
            // Missing bytes stay zero, so a one-byte array decodes as its unsigned value. An array
            // longer than two is logged and decoded as 0.
            val all = ByteArray(2)
            if (value.size > 2) {
                DebugLogger.logError("WordType", "value index is out of bound")
            } else {
                for (i in value.indices) {
                    all[i] = value[i]
                }
            }

            // The mask drops the sign extension of the high byte. Example: [0x34, 0x12] gives
            // 0x1234 = 4660.
            val signedValue: Int = (shiftLeftByte(all[1], 8) and 0xff00) or andByte(all[0], 255)

            // Two's complement: [0xFF, 0xFF] gives 65535, which becomes -1.
            val finalValue = if (signedValue >= 32768) -(65536 - signedValue) else signedValue

            return when {
                // A factor of 1 prints an integer ("4660"), while dividing prints a float ("466.0"
                // for a factor of 10).
                scaleFactor == 1f -> finalValue.toString()
                isPositiveOrNegative -> (finalValue / scaleFactor).toString()
                else -> finalValue.toString()
            }
        }

        /**
         * Decodes an unsigned 16-bit word from 2 bytes (little-endian) and scales it.
         *
         * @param value 2-byte array in little-endian order.
         * @param scaleFactor A scaling factor for the output.
         * @param isPositiveOrNegative true = divide by the scale factor, false = no scaling
         * @return The formatted value as a string.
         */
        fun formatUnsignedWord(value: ByteArray, scaleFactor: Float, isPositiveOrNegative: Boolean): String {
            val all = ByteArray(2)
            if (value.size > 2) {
                DebugLogger.logError("WordType", "value index is out of bound")
            } else {
                for (i in value.indices) {
                    all[i] = value[i]
                }
            }

            // Same layout without the sign step, so [0xFF, 0xFF] stays 65535.
            val unsignedValue: Int = (shiftLeftByteUnsigned(all[1], 8) and 0xff00) or andByteUnsigned(all[0], 255)

            return when {
                scaleFactor == 1f -> unsignedValue.toString()
                isPositiveOrNegative -> (unsignedValue / scaleFactor).toString()
                else -> unsignedValue.toString()
            }
        }

        // ---------- Byte & Shift Helpers ----------

        private fun andByte(b: Byte, mask: Int): Int = b.toInt() and mask
        private fun shiftLeftByte(b: Byte, shifts: Int): Int = b.toInt() shl shifts

        private fun andByteUnsigned(b: Byte, mask: Int): Int = b.toInt() and mask
        private fun shiftLeftByteUnsigned(b: Byte, shifts: Int): Int = b.toInt() shl shifts
    }
}
