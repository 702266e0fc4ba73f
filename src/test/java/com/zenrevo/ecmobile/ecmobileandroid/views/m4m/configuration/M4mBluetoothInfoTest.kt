package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.widget.TextView
import bledevice.DongleStandIn
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The configuration tab's Bluetooth information shows the meter's dongle as the link found it, and its versions read over the link. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mBluetoothInfoTest {
    @After
    fun close() = closeScreens()

    @Test
    fun bluetoothInformationKeepsTheLinkAndShowsTheStandInDonglesNameAndVersions() {
        val activity = openStandInMeter(286).apply { selectTab(R.id.navigation_configuration) }
        activity.findViewById<android.view.View>(R.id.bleInfoButtonLayout)!!.performClick()
        idle()
        assertEquals("ABB_M4M_286", activity.findViewById<TextView>(R.id.nameTextView)!!.text.toString())
        assertEquals("00:11:22:33:44:55", activity.findViewById<TextView>(R.id.addressTextView)!!.text.toString())
        // The screen keeps the link up, and shows the dongle's versions that the link read.
        awaitTrue {
            listOf(R.id.firmwareTextView, R.id.stackTextView).map { activity.findViewById<TextView>(it)!!.text.toString() } ==
                listOf(DongleStandIn.FIRMWARE_VERSION, DongleStandIn.STACK_VERSION)
        }
        // The information screen must not drop the link.
        assertTrue(BLEService.getInstance()!!.isReady)
    }
}
