/*
 * Version interval whose null min or max leaves that side open. compare places two valid ranges as
 * overlapping, touching through Version.isAdjacentTo, or apart. union merges into one span only
 * ranges that compare reports as overlapping or touching. compare asserts isValid on both inputs,
 * so union reaches that check too.
 */
package app.data.field

import device.config.Assert

class Range(var min: Version? = null, var max: Version? = null) {

    /**
     * Ends compare with Version equality, so two ranges match only with equal ends and the same
     * open sides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Range)
            return false

        if (min != other.min) {
            return false
        }
        return if (max != other.max) {
            false
        } else true

    }

    /**
     * Prints 1.0-2.3, >=1.0, <=2.3 or any, by which ends are set.
     */
    override fun toString(): String {
        return if (min != null && max != null) {
            min.toString() + "-" + max
        } else if (min != null) {
            ">=$min"
        } else if (max != null) {
            "<=$max"
        } else "any"
    }

    override fun hashCode(): Int {
        val i1: Int = if (min == null) 0 else min!!.hashCode() shl 16
        val i2: Int = if (max == null) 0 else max!!.hashCode() shl 16
        return i1 or i2
    }

    /**
     * An open end always passes; closed ranges need min <= max, so 2.0-1.5 fails.
     */
    fun isValid(): Boolean {
        if (min == null || max == null) {
            return true
        }
        return min!!.compareTo(max!!) <= 0
    }

    companion object {
        // Negative when lhs lies below rhs, positive when above:
        // 0 overlapping, -1/1 adjacent, -2/2 separated
        fun compare(lhs: Range, rhs: Range): Int {
            Assert.checker.ensureTrue(lhs.isValid())
            Assert.checker.ensureTrue(rhs.isValid())
            val lMin = lhs.min
            val lMax = lhs.max
            val rMin = rhs.min
            val rMax = rhs.max
            // Left open below overlaps unless lMax falls short of rMin: <=1.2 against 1.3-1.5
            // gives -1, against 1.5-2.0 gives -2.
            return if (lMin == null) {
                if (lMax == null) 0 else if (rMin == null) 0 else if (lMax.compareTo(rMin) >= 0) 0 else if (lMax.isAdjacentTo(
                        rMin
                    )
                ) -1 else -2
            } else if (lMax == null) {
                if (rMax == null) 0 else if (lMin.compareTo(rMax) <= 0) 0 else if (lMin.isAdjacentTo(rMax)) 1 else 2
            } else if (rMin == null) {
                if (rMax == null) 0 else if (lMin.compareTo(rMax) <= 0) 0 else if (lMin.isAdjacentTo(rMax)) 1 else 2
            } else if (rMax == null) {
                if (lMax.compareTo(rMin) >= 0) 0 else if (lMax.isAdjacentTo(rMin)) -1 else -2
            } else if (lMax.compareTo(rMin) >= 0) {
                if (lMin.compareTo(rMin) <= 0) 0 else if (lMin.compareTo(rMax) <= 0) 0 else if (rMax.isAdjacentTo(
                        lMin
                    )
                ) 1 else 2
            } else if (lMax.isAdjacentTo(rMin)) -1 else -2
        }

        /**
         * Takes the lower min and the higher max; an open end on either side stays open, so
         * 1.0-1.2 with >=1.1 gives >=1.0, and 1.0-1.2 with 1.3-1.5 gives 1.0-1.5.
         */
        fun union(lhs: Range, rhs: Range): Range {
            Assert.checker.ensure(object : Assert.Condition {
                override fun test(): Boolean {
                    val order: Int = compare(lhs, rhs)
                    return order == -1 || order == 0 || order == 1
                }
            })
            val lMin: Version? = lhs.min
            val rMin: Version? = rhs.min
            val newMin: Version? =
                if (lMin != null && rMin != null)
                    if (lMin!!.compareTo(rMin) <= 0)
                        lhs.min
                    else
                        rhs.min
                else
                    null
            val lMax: Version? = lhs.max
            val rMax: Version? = rhs.max
            val newMax: Version? =
                if (lMax != null && rMax != null)
                    if (lMax!!.compareTo(rMax) >= 0)
                        lhs.max
                    else
                        rhs.max
                else
                    null
            return Range(newMin, newMax)
        }
    }
}
