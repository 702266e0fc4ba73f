package warranty

import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** A kept warranty's state: expired at or before now, near expiring within 30 days, active beyond. */
class WarrantyRecordTest {

    private fun stateIn(days: Int, now: Calendar) =
        WarrantyRecord("1SDA", "SN1", "XT", (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days) }).getStatus(now).first

    @Test
    fun stateFollowsTheDaysLeft() {
        val now = Calendar.getInstance()
        assertEquals(R.string.extended_warranty_warranty_status_expired, stateIn(0, now))
        assertEquals(R.string.extended_warranty_warranty_status_near_expiring, stateIn(30, now))
        assertEquals(R.string.extended_warranty_warranty_status_active, stateIn(31, now))
    }
}
