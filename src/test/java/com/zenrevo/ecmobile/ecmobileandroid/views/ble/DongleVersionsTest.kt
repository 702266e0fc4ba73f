package com.zenrevo.ecmobile.ecmobileandroid.views.ble

import android.view.View
import app.di.EntryPointHelper
import app.graph.GraphUser
import bledevice.DongleStandIn
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.awaitTexts
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import provider.DataSourceProvider
import start.AppTestRunner

/** The stand-in dongle's own firmware and stack versions, shown by its Bluetooth information screen. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class DongleVersionsTest {
    @After
    fun close() = closeTripUnits()

    @Test
    fun bluetoothInformationShowsTheDonglesFirmwareAndStackVersions() {
        // An empty user is posted to the alarm source from the DataSourceProvider entry point
        // before the device screen opens.
        EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).alarmSource.post(GraphUser())
        val activity = openStandInFromCatalogue()
        activity.selectTab(R.id.navigation_configuration)
        activity.findViewById<View>(R.id.bleInfoButtonLayout)!!.performClick()
        // Pending work is run so the information fragment is shown before its texts are awaited.
        idle()
        activity.awaitTexts<BLEInformationsFragment>(DongleStandIn.FIRMWARE_VERSION, DongleStandIn.STACK_VERSION)
    }
}
