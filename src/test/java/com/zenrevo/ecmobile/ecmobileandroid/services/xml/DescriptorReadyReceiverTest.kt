/*
 * Sets the current device with EquipmentController.setStatus, sends the XML_DESCRIPTOR_READY
 * broadcast and idles the main looper so the receiver runs. It then reads which activity was
 * started, if any. Type ids 162 and 168 open EkipDeviceActivity, 286 with channel 2 opens
 * M4MDeviceActivity, and 132 opens nothing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.Intent
import android.os.Looper
import app.ble.sensor.EquipmentController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** When the description is read, the broadcast opens the screen of the device in hand. */
@RunWith(RobolectricTestRunner::class)
class DescriptorReadyReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun screenOpenedFor(typeId: Int, channel: Int?): String? {
        EquipmentController().setStatus("Demo", typeId, channel)
        // setPackage keeps the broadcast inside this app's package.
        app.sendBroadcast(Intent("XML_DESCRIPTOR_READY").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees only the
        // activity its own broadcast started, or null.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun ekipTripUnitsTheEkipUpPlusAndM4mMetersOpenTheirScreens() {
        assertEquals("com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity", screenOpenedFor(162, null))
        assertEquals("com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity", screenOpenedFor(168, null))
        assertEquals("com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity", screenOpenedFor(286, 2))
        assertNull(screenOpenedFor(132, null))
    }
}
