/*
 * Holds raw byte chunks in a mutable list, in insertion order.
 */
package app.datalogger

import java.util.ArrayList

class RawDataBuffer {
    val chunks: MutableList<ByteArray> = ArrayList()
}
