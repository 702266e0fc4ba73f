package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Intent
import android.os.Looper
import app.ble.sensor.EquipmentController
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.abb.ekipconnect.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** The demo meter's screen opens from the hand-off intent with its dashboard, and the tabs switch. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class M4MDeviceActivityTest {
    @Test
    fun demoMeterOpensOnTheDashboardAndTheTabsSwitch() {
        EquipmentController().setStatus("M4M 30", 287, 7)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app, "com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity")
        val activity = Robolectric.buildActivity(M4MDeviceActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = { activity.supportFragmentManager.fragments }
        assertTrue(fragments().any { it is DashboardFragment && it.isVisible })

        activity.findViewById<BottomNavigationView>(R.id.deviceBottomNavView)!!.selectedItemId = R.id.navigation_measurement
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments().any { it is MeasurementFragment && it.isVisible })
    }
}
