/*
 * Checks RegisterRange arithmetic on (start, count) spans.
 */
package modbus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The register spans that the Bluetooth reads of a meter are merged by. */
class RegisterRangeTest {

    @Test
    fun adjacentSpansJoinOverlappingOnesIntersectAndDisjointOnesDoNot() {
        // 10+3 ends where 13+3 starts, so the order of arguments doesn't matter and they join into
        // 10+6.
        assertEquals(RegisterRange(10, 6), RegisterRange.union(RegisterRange(13, 3), RegisterRange(10, 3)))
        assertEquals(RegisterRange(12, 2), RegisterRange.intersect(RegisterRange(10, 4), RegisterRange(12, 5)))
        assertNull(RegisterRange.intersect(RegisterRange(10, 3), RegisterRange(13, 3)))
        assertNull(RegisterRange.union(RegisterRange(10, 2), RegisterRange(13, 1)))
    }

    @Test
    fun aSpanEndsBeforeItsCountAndMustFitSixteenBits() {
        assertFalse(13 in RegisterRange(10, 3))
        // 65535 plus two registers runs past the sixteen-bit address space.
        assertFalse(RegisterRange(65535, 2).isValid)
        assertFalse(RegisterRange(5, 0).isValid)
    }
}
