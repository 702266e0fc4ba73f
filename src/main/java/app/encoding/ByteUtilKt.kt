/*
 * Standalone byte helpers that keep no state: hex text for a byte or an int, comparison of two
 * array ranges, bounds checking of an offset and count, and byte-order reversal of ints and
 * shorts.
 */
package app.encoding

import app.internal.HEX_DIGIT_CHARS

fun byteToHex(b: Byte): String {
    val r = charArrayOf(
        HEX_DIGIT_CHARS[b.toInt() shr 4 and 0x0F],
        HEX_DIGIT_CHARS[b.toInt() and 0x0F]
    )
    return String(r)
}

fun intToHex(i: Int): String {
    if (i == 0) {
        return "0"
    }
    // All eight nibbles are written first, then leading '0' digits are skipped, so 0x000000A0
    // keeps only its last two digits and any negative int keeps all eight.
    val buf = CharArray(8)
    buf[0] = HEX_DIGIT_CHARS[i shr 28 and 0x0F]
    buf[1] = HEX_DIGIT_CHARS[i shr 24 and 0x0F]
    buf[2] = HEX_DIGIT_CHARS[i shr 20 and 0x0F]
    buf[3] = HEX_DIGIT_CHARS[i shr 16 and 0x0F]
    buf[4] = HEX_DIGIT_CHARS[i shr 12 and 0x0F]
    buf[5] = HEX_DIGIT_CHARS[i shr 8 and 0x0F]
    buf[6] = HEX_DIGIT_CHARS[i shr 4 and 0x0F]
    buf[7] = HEX_DIGIT_CHARS[i and 0x0F]
    var offset = 0
    while (offset < 8 && buf[offset] == '0') {
        offset++
    }
    return String(buf, offset, 8 - offset)
}

fun rangeEquals(
    bytesA: ByteArray,
    aOffset: Int,
    bytesB: ByteArray,
    bOffset: Int,
    byteCount: Int
): Boolean {
    for (i in 0 until byteCount) {
        if (bytesA[i + aOffset] != bytesB[i + bOffset]) {
            return false
        }
    }
    return true
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // offset or byteCount is negative when either one is, and testing size - offset < byteCount
    // avoids overflow from adding offset + byteCount.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

fun reverseBytesInt(i: Int): Int {
    // Moves each byte to the mirrored position, so 0x12345678 becomes 0x78563412; ushr keeps the
    // top byte from sign-extending when it moves down.
    return (i and 0xff shl 24 or (i and 0xff00 shl 8) or (i and 0xff0000 ushr 8) or (i and 0xffffff.inv() ushr 24))
}

fun reverseBytesShort(s: Short): Short {
    val i = s.toInt()
    return ((i and 0xff shl 8) or (i and 0xff00 shr 8)).toShort()
}
