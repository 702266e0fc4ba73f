package app.encoding

/**
 * Encode the string to UTF8 bytes
 */
fun String.asUtf8ToByteArray(): ByteArray {
    return this.toByteArray(Charsets.UTF_8)
}

fun ByteArray.toUtf8String(): String {
    // Invalid UTF-8 sequences become U+FFFD instead of throwing.
    return String(this, Charsets.UTF_8)
}
