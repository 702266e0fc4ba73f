package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The configuration tab's Bluetooth information shows the meter's dongle as the link found it. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mBluetoothInfoTest {
    @After
    fun close() = closeScreens()

    @Test
    fun bluetoothInformationNamesTheStandInDongle() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_configuration) }
        activity.findViewById<android.view.View>(R.id.bleInfoButtonLayout)!!.performClick()
        idle()
        assertEquals("ABB_M4M_287", activity.findViewById<TextView>(R.id.nameTextView)!!.text.toString())
        assertEquals("00:11:22:33:44:55", activity.findViewById<TextView>(R.id.addressTextView)!!.text.toString())
    }
}
