/*
 * Declares a sink that takes bytes from an okio Buffer by count, with flush, timeout and close.
 */
package app.encoding

import java.io.Closeable
import java.io.Flushable
import okio.Buffer
import okio.Timeout

interface BufferSink : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    override fun flush()

    fun timeout(): Timeout

    override fun close()
}
