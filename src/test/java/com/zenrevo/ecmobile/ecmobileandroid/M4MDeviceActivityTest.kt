/*
 * Opens the demo meter through openDemoMeter(), then checks which fragment is visible after each
 * tab switch and after back. Because fragments is a lambda, the fragment manager's list is read
 * again at every check. closeScreens() runs after the test to close what it opened.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner


/** The demo meter's screen opens from the hand-off intent with its dashboard, and the tabs switch. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4MDeviceActivityTest {
    @After
    fun close() = closeScreens()

    @Test
    fun demoMeterOpensOnTheDashboardTheTabsSwitchAndBackReturnsToTheDashboard() {
        val activity = openDemoMeter()
        // A lambda rather than a value, so each assertion sees the fragments present at that
        // moment, not the list at opening time.
        val fragments = { activity.supportFragmentManager.fragments }
        assertTrue(fragments().any { it is DashboardFragment && it.isVisible })

        activity.selectTab(R.id.navigation_measurement)
        assertTrue(fragments().any { it is MeasurementFragment && it.isVisible })

        // Back from another tab returns to the dashboard instead of leaving the meter.
        activity.selectTab(R.id.navigation_configuration)
        // Back is pressed from the configuration tab, not the dashboard, so the check covers a
        // return from another tab.
        activity.onBackPressed()
        // Lets the back navigation's queued work run before visibility is checked.
        idle()
        assertTrue(fragments().any { it is DashboardFragment && it.isVisible })
        // Confirms back was handled inside the screen and did not close the activity.
        assertFalse(activity.isFinishing)
    }
}
