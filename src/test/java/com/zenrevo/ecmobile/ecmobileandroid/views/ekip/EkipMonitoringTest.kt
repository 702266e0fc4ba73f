/*
 * Checks the monitoring tab of the demo trip unit: live measures on three pager pages, the event
 * and trip summaries with their full lists, a trip's detail, and the hidden diagnostic list. Each
 * test gets a fresh screen from open(), which runs before it, and close() stops the screens'
 * polling afterwards. Values reach the screen by polling, so every check waits with awaitTexts
 * instead of reading at once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.DianaDiagnosticFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresCurrentFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresPowerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresVoltageFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The monitoring tab of the demo trip unit: live measures, event log, trip history, diagnostic list. */
@RunWith(AppTestRunner::class)
@Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
class EkipMonitoringTest {
    /**
     * Set anew by open() before each test. Nothing else assigns it.
     */
    private lateinit var activity: EkipDeviceActivity

    /** The demo Emax 2 from the device simulator, its monitoring tab. */
    @Before
    fun open() {
        activity = openDemoTripUnitScreen()
        // The screen opens on another tab, so monitoring must be selected before any measure
        // fragment is shown.
        activity.selectTab(R.id.navigation_monitoring)
    }

    @After
    fun close() = closeTripUnits()

    @Test
    fun liveMeasuresShowCurrentVoltageAndPowerTabs() {
        // Page 0 of the measures pager is current, 1 is voltage and 2 is power; the steps below
        // move through them in that order.
        activity.awaitTexts<MeasuresCurrentFragment>("IL1", "30 A", "Phase 1")
        val pager = activity.shown<MeasuresFragment>()!!.requireView().findViewById<ViewPager>(R.id.viewpager)!!
        pager.currentItem = 1
        activity.awaitTexts<MeasuresVoltageFragment>("U12", "400 V")
        pager.currentItem = 2
        activity.awaitTexts<MeasuresPowerFragment>("P Total", "11 kW", "S Total")
    }

    @Test
    fun eventLogShowsTheLatestThreeThenTheWholeLog() {
        val events = activity.awaitTexts<EventsFragment>("Par changed by Hmi", "Battery Low On")
        // The summary holds fewer events than the log, so this event shows only once the full list
        // is opened.
        assertFalse(events.texts().contains("Trip Coil Disconnected"))

        events.click(R.id.moreInfoButton)
        activity.awaitTexts<EventsListFragment>("Trip Coil Disconnected")
    }

    @Test
    fun tripHistoryShowsTheLatestThreeThenTheListAndATripsDetail() {
        val trips = activity.awaitTexts<TripsFragment>("L", "S", "I")
        assertFalse(trips.texts().contains("UV"))

        // The tap lands between two device reads, so the list opens on data refilled by the read
        // that was under way.
        trips.clickBetweenReads(R.id.moreInfoButton)
        activity.awaitTexts<TripsListFragment>("UV")
        activity.onBackPressed()
        // Idling lets the back navigation finish before the summary's list is used again for its
        // first row.
        idle()

        // A trip's row opens its detail: the currents at the trip and the protection's settings.
        val row = trips.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.tripsRecyclerView)!!.getChildAt(0)
        row.performClick()
        idle()
        val detail = activity.awaitTexts<TripDetailFragment>("1.73 kA", "274.4 A")
        // The protection's setting is matched as part of a longer text, not as a whole one.
        assertTrue(detail.texts().any { it.contains("S threshold = 9.2 ln") })

        // Rotated, the trip unit's screen is built again.
        activity.recreate()
        // After recreate, exactly one EkipDeviceActivity may be resumed; a count of 2 would mean
        // the old instance stayed resumed.
        idle()
        assertEquals(1, ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<EkipDeviceActivity>().size)
    }

    @Test
    fun diagnosticHealthListStandsInTheTabHidden() {
        // The diagnostic fragment exists and has a view, but stays hidden while the measures page
        // is shown, and its list is empty on the demo.
        val diagnostic = activity.allFragments().filterIsInstance<DianaDiagnosticFragment>().single()
        assertNotNull(diagnostic.view)
        assertFalse(diagnostic.requireView().isShown)
        assertTrue(activity.shown<MeasuresFragment>() != null)
        assertEquals(0, diagnostic.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_ekip_diana_diagnostic_data)!!.adapter!!.itemCount)
    }
}
