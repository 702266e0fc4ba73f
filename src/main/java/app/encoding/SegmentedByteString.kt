/*
 * Represents a ByteString whose bytes stay spread over several arrays instead of one. The
 * directory has two halves of segments.size entries each: the first holds each segment's
 * cumulative end position in the logical string, and the second holds the start offset inside that
 * segment's array. Every reader walks the segments in order using this layout. Hex, UTF-8,
 * lowercase and toString first flatten the bytes into a plain ByteString through toByteArray. For
 * segments of 3 and 5 bytes starting at offsets 2 and 0, directory is [3, 8, 2, 0] and size is 8.
 */
package app.encoding

import java.security.MessageDigest
import search.segmentIndex

internal class SegmentedByteString(@Transient val segments: Array<ByteArray>, @Transient val directory: IntArray) :
    ByteString(EMPTY.data) {
    override fun getHex() = this.toPlainByteString().getHex()
    override fun getUtf8() = this.toPlainByteString().getUtf8()

    /**
     * The last cumulative end equals the total length, so with [3, 8, ...] the size is 8.
     */
    override val size: Int
        get() = directory[segments.size - 1]

    override fun equals(other: Any?): Boolean {
        // True for the same instance; otherwise the other must be a ByteString of equal size whose
        // bytes all match by rangeEquals from offset 0.
        return if ((other !== this) && ((other !is ByteString) || (other.size != size) || !this.rangeEquals(
                0,
                other,
                0,
                this.size
            ))
        ) false else true
    }

    override fun hashCode(): Int {
        var result = hash
        // A cached value of 0 counts as not yet computed, so a string whose hash really is 0 is
        // walked again on each call.
        if (result != 0) return result

        var s = 0
        var hashCode = 1
        val segmentCount = segments.size
        var end: Int
        var data: ByteArray
        var i_h: Int
        var i_s: Int
        var pos = 0
        while (s < segmentCount) {
            end = directory[s]
            data = segments[s]
            i_s = directory[segmentCount + s]
            // i_h is the end index inside data: the segment's length, end - pos, added to its
            // start offset i_s.
            i_h = end - pos + i_s
            while (i_s < i_h) {
                // Bytes fold in logical order, so the result depends only on the byte sequence and
                // not on how it is split into segments.
                hashCode = hashCode * 31 + data[i_s]
                i_s++
            }
            pos = end
            s++
        }
        result = hashCode
        this.hash = hashCode

        return result
    }

    /**
     * Copies each segment's slice, from its start offset for end - pos bytes, into a new array at
     * the running position pos.
     */
    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        val segmentCount = segments.size
        var s = 0
        var pos = 0
        while (s < segmentCount) {
            val segmentOffset = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - pos
            segments[s].copyInto(result, pos, segmentOffset, segmentOffset + segmentSize)
            pos += segmentSize
            s++
        }
        return result
    }

    private fun toPlainByteString(): ByteString = ByteString(this.toByteArray())

    /**
     * Appends byteCount bytes starting at offset to buffer as Segment objects over the existing
     * segment arrays, one per segment touched. The first segment is found by segmentIndex and the
     * later ones follow in order.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val segmentCount = segments.size
        val endIndex = byteCount + offset
        val offset_s = segmentIndex(this, offset)
        var datum: Segment
        var segmentOffset: Int
        var nextSegmentOffset: Int
        var segmentSize: Int
        var segmentSize_s: Int
        var dataOffset: Int
        var obj_last: Segment?
        var pos = offset
        var s = offset_s
        while (pos < endIndex) {
            if (s == 0) segmentOffset = 0
            else segmentOffset = directory[s - 1]
            nextSegmentOffset = directory[s]
            segmentSize = nextSegmentOffset - segmentOffset
            // segmentSize_s is where pos falls inside the array: the segment's start offset plus
            // how far pos lies past the segment's logical start.
            segmentSize_s = directory[s + segmentCount] + (pos - segmentOffset)
            // Takes the rest of this segment or stops at endIndex, whichever comes first; with
            // segments of 3 and 5 bytes, offset 2 and byteCount 4, this yields 1 byte and then 3.
            dataOffset = minOf(endIndex, segmentSize + segmentOffset) - pos
            datum = Segment(segments[s], segmentSize_s, segmentSize_s + dataOffset, true, false)
            obj_last = buffer.head
            // An empty buffer gets the new segment as head, linked to itself in both directions;
            // otherwise the segment is pushed after head.prev, the current tail.
            if (obj_last == null)
                buffer.head = datum.apply {
                    next = this
                    prev = next
                }
            else
                obj_last.prev!!.push(datum)
            pos += dataOffset
            s++
        }
        // The buffer size grows once by the full count after all segments are linked.
        buffer.size += byteCount
    }

    /**
     * Feeds each segment slice to the digester in order, giving the same digest as the flattened
     * bytes; algorithm names follow MessageDigest.getInstance.
     */
    override fun digest(algorithm: String): ByteString {
        val digester = MessageDigest.getInstance(algorithm)
        val s_max = segments.size
        var pos = 0
        var s = 0
        while (s < s_max) {
            val segmentOffset = directory[s_max + s]
            val nextSegmentOffset = directory[s]
            digester.update(segments[s], segmentOffset, nextSegmentOffset - pos)
            pos = nextSegmentOffset
            s++
        }
        return ByteString(digester.digest())
    }

    override fun getByte(pos: Int): Byte {
        // Rejects a pos outside 0 until size before looking up the segment.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        val segment = segmentIndex(this, pos)
        val segmentOffset: Int = if (segment == 0) 0 else directory[(segment - 1)]
        val segmentPos = directory[(segments.size + segment)]
        // Maps the logical position to an array index: with segments of 3 and 5 bytes, pos 5 lies
        // in segment 1, 2 bytes past its start at 3, so index directory[3] + 2 is read.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    /**
     * Returns false when offset is negative or the range runs past size. Otherwise it compares
     * segment by segment, handing each slice to the other ByteString's array comparison and
     * advancing both cursors by the slice length.
     */
    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean =
        if (offset < 0 || offset > (size - byteCount))
            false
        else {
            val s_max = byteCount + offset
            var s = segmentIndex(this, offset)
            var i = offset
            var j = otherOffset
            while (i < s_max) {
                val segmentOffset = if (s == 0) 0 else directory[s - 1]
                val segmentSize = directory[s] - segmentOffset
                val stp = segments[s]
                val segmentPos = directory[segments.size + s]
                val segmentSize_j = (minOf(s_max, segmentSize + segmentOffset) - i)
                if (!other.rangeEquals(
                        j,
                        stp,
                        segmentPos + (i - segmentOffset),
                        segmentSize_j
                    )
                ) return false
                j += segmentSize_j
                i += segmentSize_j
                s++
            }
            true
        }

    /**
     * Walks the segments the same way as the ByteString overload, but also bounds-checks
     * otherOffset against the array and compares each slice with the top-level rangeEquals helper.
     */
    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        if (offset < 0 || offset > (size - byteCount) || otherOffset < 0 || otherOffset > (other.size - byteCount)) false
        else {
            val s_max = byteCount + offset
            var s = segmentIndex(this, offset)
            var i = offset
            var j = otherOffset
            while (i < s_max) {
                val segmentOffset: Int = if (s == 0) 0 else directory[s - 1]
                val segmentSize = directory[s] - segmentOffset
                val stp = segments[s]
                val segmentPos = directory[segments.size + s]
                val segmentSize_j = (minOf(s_max, segmentSize + segmentOffset) - i)
                if (!rangeEquals(
                        stp, segmentPos + (i - segmentOffset), other,
                        j, segmentSize_j
                    )
                ) return false
                j += segmentSize_j
                i += segmentSize_j
                s++
            }
            true
        }

    override val asByteArray: ByteArray
        get() = this.toByteArray()
    override val asciiLowercase: ByteString
        get() = this.toPlainByteString().asciiLowercase

    override fun toString() = this.toPlainByteString().toString()

}
