/*
 * Represents a contiguous block of 16-bit register addresses by its start and count, with helpers
 * to overlap and merge two blocks. A range is valid when it has a positive count and its start,
 * count and last address all lie within 0..0xFFFF. contains, intersect and union pass that check
 * to Assert.ensureTrue before working. intersect and union first order their two ranges by start,
 * and they return null when the result would be empty or non-contiguous.
 */
package modbus

import constants.LocaleConstants
import device.config.Assert

class RegisterRange {
    val start: Int
    var count: Int

    /**
     * Example: start 0xFFF0 with count 0x10 ends at 0xFFFF and is valid, but count 0x11 would end
     * at 0x10000 and fail.
     */
    val isValid: Boolean
        get() = isUint16(this.start) && this.count > 0 && isUint16(this.count) &&
                isUint16(this.start + this.count - 1)

    /**
     * The default (0, 0) range is not valid, because count must be positive.
     */
    constructor() : this(0, 0)

    constructor(start: Int, count: Int) {
        this.start = start
        this.count = count
    }

    operator fun contains(i: Int): Boolean {
        Assert.ensureTrue(isValid)
        // The range is half-open: start 10 with count 3 contains 10, 11 and 12, but not 13.
        return i in start until start + count
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        } else if (o !is RegisterRange) {
            return false
        }
        val other = o
        return if (this.start == other.start && this.count == other.count) true else false
    }

    override fun hashCode(): Int {
        // Puts start in the upper 16 bits and count in the lower 16; for example, (1, 2) hashes to
        // 0x10002, and equal ranges hash equally.
        return start shl 16 or count
    }

    override fun toString(): String {
        return String.format(
            LocaleConstants.usLocale, "[%d (0x%04X), %d (0x%04X)] (%d regs)",
            start, start,
            start + count - 1, start + count - 1,
            count
        )
    }

    companion object {
        fun intersect(a: RegisterRange?, b: RegisterRange?): RegisterRange? {
            var a = a
            var b = b
            if (a == null || b == null) {
                return null
            }
            Assert.ensureTrue(a.isValid)
            Assert.ensureTrue(b.isValid)
            if (a.start > b.start) {
                val tmp = a
                a = b
                b = tmp
            }
            // This is an exclusive end: the first address after a.
            val a_end = a.start + a.count

            // There is no intersection when a ends before b starts
            if (a_end <= b.start) {
                return null
            }
            val start = b.start
            // The end is the smaller of the two exclusive ends; for example, [0,10) and [5,20)
            // give start 5 with count 5.
            val end = if (b.start + b.count > a_end) a_end else b.start + b.count
            return RegisterRange(start, end - start)
        }

        fun union(a: RegisterRange?, b: RegisterRange?): RegisterRange? {
            var a = a
            var b = b
            if (a == null || b == null) {
                return null
            }
            Assert.ensureTrue(a.isValid)
            Assert.ensureTrue(b.isValid)
            if (a.start > b.start) {
                val tmp = a
                a = b
                b = tmp
            }
            val a_end = a.start + a.count

            // A gap between a and b leaves no contiguous union; adjacent ranges are merged
            if (a_end < b.start) {
                return null
            }
            // Example: [0,10) and [10,15) touch, so they merge into start 0 with count 15.
            val end = if (a_end < b.start + b.count) b.start + b.count else a_end
            return RegisterRange(a.start, end - a.start)
        }

        private fun isUint16(i: Int): Boolean {
            // True only for values in 0..0xFFFF; negative values fail because masking clears their
            // high bits.
            return i == (i and 0xFFFF)
        }
    }
}
