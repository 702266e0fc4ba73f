/*
 * Sets an EquipmentController to status "M4M 30", 287, 7 and checks what that controller then
 * reports. Its model must be an available power meter named "M4M 30 Touch" at version "P1.4".
 * AlarmEventProvider's four queries must each return the expected event types for it.
 */
package alarms

import app.ble.sensor.BleConnectionManager
import app.ble.sensor.EquipmentController
import app.ble.sensor.TagCollector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The M4M services on the demo meter that the device simulator starts: an M4M 30 at slave 287,
 * set up through DeviceManager.setStatus as DeviceSimulatorFragment does.
 */
@RunWith(RobolectricTestRunner::class)
class M4mDemoMeterTest {
    private val meter = EquipmentController().apply { setStatus("M4M 30", 287, 7) }
    private val connection = BleConnectionManager()
    private val reader = TagCollector()

    @Test
    fun demoMeterIdentityIsThatOfAnM4m30() {
        val model = meter.settings
        assertTrue(model.isAvailable() && model.isPowerMeter())
        assertEquals("M4M 30 Touch", model.deviceName)
        assertEquals("P1.4", model.version)
    }

    @Test
    fun dashboardShowsTheLatestEventAndTheListsHoldEachKind() {
        val events = AlarmEventProvider(RuntimeEnvironment.getApplication())
        // loadEvents gives one event of each kind, while each of the other three queries returns
        // six events of a single kind for its method and flags.
        assertEquals(listOf("Error", "Alarm", "Warning"), events.loadEvents(meter, connection, reader).map { it.type })
        assertEquals(List(6) { "Alarm" }, events.filterEvents(meter, connection, reader, true, true, false).map { it.type })
        assertEquals(List(6) { "Warning" }, events.sortEvents(meter, connection, reader, true, false, false).map { it.type })
        assertEquals(List(6) { "Error" }, events.queryEvents(meter, connection, reader, true, false, true).map { it.type })
    }
}
