/*
 * Declares byte-level helpers. They read files and streams into byte arrays, encrypt a string with
 * a password and salt, encode or decode data through a FileStore, load bytes by path and key, and
 * fetch a key-value map with a suspending call.
 */
package app.device.contract

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * Interface for utility functions.
 */
interface ByteCodec {
    fun readFileBytes(file: File): ByteArray
    fun encrypt(input: String, password: String, salt: String): ByteArray
    fun decodeWith(store: FileStore, context: Context, data: ByteArray): ByteArray
    fun encodeWith(store: FileStore, context: Context, data: ByteArray): ByteArray
    fun readBytes(inputStream: InputStream): ByteArray
    suspend fun fetchValues(url: String, key: String): Map<String, Any>
    fun loadBytes(context: Context, path: String, key: String): ByteArray

}
