package app.sensors

class ByteCodes {

    companion object ByteDecoder {

        // Little-endian bytes to a signed Int, as a decimal string.
        fun bytesToInt(value: ByteArray): String {
            val copyValue = ByteArray(value.size)
            for (i in value.indices) {
                copyValue[i] = value[i]
            }
            var int = 0x00
            for (n in copyValue.indices) {
                // Masking with 0xFF stops sign extension. With four bytes, the top bit becomes the
                // sign, so FF FF FF FF gives "-1".
                int = int or ((copyValue[n].toInt() and 0xFF) shl 8 * n)
            }

            return "$int"
        }

        // Little-endian bytes to an unsigned 32-bit value, as a decimal string.
        fun bytesToUnsignedInt(value: ByteArray): String {
            val copyValue = ByteArray(value.size)
            for (i in value.indices) {
                copyValue[i] = value[i]
            }
            var int = 0x00.toLong()
            for (n in copyValue.indices) {
                // Here FF FF FF FF gives "4294967295" instead of "-1".
                int = int or (copyValue[n].toLong() and 0xFF shl 8 * n)
            }

            return "${int and 0xFFFFFFFFL}"
        }

    }

}
