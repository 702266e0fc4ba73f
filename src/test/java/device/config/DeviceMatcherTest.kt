/*
 * Checks that the scan filter keeps a device by its name: each family filter keeps only its own
 * prefix, and NONE keeps both prefixed names but not "Phone".
 */
package device.config

import ble.device2.DeviceInfo
import device.config.DeviceMatcher.ScanFilterType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The connection screen lists a scanned device only when its name fits the chosen family. */
class DeviceMatcherTest {
    /**
     * Address and bytes are fixed, so only the name differs between cases.
     */
    private fun listed(name: String, filter: ScanFilterType) =
        DeviceMatcher.matchesScanFilter(DeviceInfo(name, "00:11:22:33:44:55", ByteArray(0)), filter)

    @Test
    fun eachFamilyFilterKeepsItsOwnNamesAndNoneKeepsEveryAbbDevice() {
        val names = listOf("ABB_Ekip MAX2", "ABB_M4M 30", "Phone")
        assertEquals(listOf(true, false, false), names.map { listed(it, ScanFilterType.EKIP) })
        assertEquals(listOf(false, true, false), names.map { listed(it, ScanFilterType.M4M) })
        assertEquals(listOf(true, true, false), names.map { listed(it, ScanFilterType.NONE) })
    }
}
