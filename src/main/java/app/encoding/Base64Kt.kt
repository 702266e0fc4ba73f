/*
 * Encodes bytes as padded Base64 text using a caller-supplied 64-byte alphabet, which defaults to
 * the standard one. The loop turns each full three-byte group into four characters, and a trailing
 * one or two bytes are padded with '=' to four.
 */
package app.encoding

import okio.ByteString.Companion.encodeUtf8

fun ByteArray.encodeBase64(map: ByteArray = STANDARD_ALPHABET): String {
    // Rounds up to whole four-character groups: 5 bytes give 7 / 3 * 4 = 8 characters, and an
    // empty array gives an empty string.
    val dst = ByteArray((this.size + 2) / 3 * 4)
    val end0 = this.size / 3 * 3

    var i = 0
    var j = 0
    while (i < end0) {
        // Masking with 0xff turns a negative byte such as -1 into 255, so every shifted piece is
        // an index from 0 to 63.
        val b0 = this[i++].toInt()
            .and(0xff)
        val b1 = this[i++].toInt()
            .and(0xff)
        val b2 = this[i++].toInt()
            .and(0xff)

        dst[j++] = map[b0 shr 2]
        dst[j++] = map[b0 and 0x03 shl 4 or (b1 shr 4)]
        dst[j++] = map[b1 and 0x0f shl 2 or (b2 shr 6)]
        dst[j++] = map[b2 and 0x3f]
    }
    val remaining = this.size - i
    when (remaining) {
        1 -> {
            val b0 = this[i++].toInt()
                .and(0xff)
            dst[j++] = map[b0 shr 2]
            dst[j++] = map[b0 and 0x03 shl 4]
            dst[j++] = '='.toByte()
            dst[j++] = '='.toByte()
        }
        2 -> {
            val b0 = this[i++].toInt()
                .and(0xff)
            val b1 = this[i++].toInt()
                .and(0xff)
            dst[j++] = map[b0 shr 2]
            dst[j++] = map[b0 and 0x03 shl 4 or (b1 shr 4)]
            dst[j++] = map[b1 and 0x0f shl 2]
            dst[j++] = '='.toByte()
        }
    }
    return dst.toUtf8String()
}

private val STANDARD_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8()
        .toByteArray()
private val URL_SAFE_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8()
        .toByteArray()
