/*
 * Contract for a closeable byte source that reads into an okio Buffer under a Timeout.
 */
package app.encoding

import java.io.Closeable
import java.io.IOException
import okio.Buffer
import okio.Timeout

interface Source: Closeable {

    @Throws(IOException::class)
    override fun close()

    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout
}
