package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import app.device3.EventItem
import adapter.InfoItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import it.abb.ekipconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppTestRunner
import start.RootApplication

/** The dashboard tab of the demo meter: identity, disconnect, three-phase summary, latest events. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class M4mDashboardTest {
    @After
    fun close() = closeScreens()

    @Test
    fun identityShowsModelSerialAndFirmware() {
        val activity = openDemoMeter()
        assertEquals("M4M 30 Touch", activity.findViewById<TextView>(R.id.modelNameTextView)!!.text.toString())
        assertEquals("0000", activity.findViewById<TextView>(R.id.serialNumberValueTextView)!!.text.toString())
        assertEquals("P1.4", activity.findViewById<TextView>(R.id.firmwareVersionValueTextView)!!.text.toString())
    }

    @Test
    fun disconnectConfirmedAnnouncesItAndClosesTheScreen() {
        val activity = openDemoMeter()
        // The button opens a confirmation dialog, and the test presses the positive button of the
        // latest dialog shown.
        activity.findViewById<TextView>(R.id.disconnectButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Robolectric's shadow application records every broadcast sent, so the action list shows
        // whether the disconnect was announced.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.action }
        assertTrue("ACTION_BLE_DISCONNECTED" in sent)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun threePhaseSummaryListsTheMeterReadings() {
        val activity = openDemoMeter()
        val summary = activity.findViewById<android.view.View>(R.id.fragmentM4mDashboardThreePhase)!!
            .findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as InfoItemAdapter
        // The lists are refilled on an IO thread while polling, so a read that meets a refill is taken again.
        awaitTrue { runCatching { summary.currentList.map { it.title to it.value } ==
            listOf("Voltage" to "10.1 V", "Current" to "0.01 A", "Active Total Power" to "-0.10 W") }.getOrDefault(false) }
    }

    @Test
    fun latestEventsShowAndMoreOpensTheNotificationsTab() {
        val activity = openDemoMeter()
        val events = activity.findViewById<RecyclerView>(R.id.notificationRecyclerView)!!.adapter as ListAdapter<*, *>
        // The three newest event types are expected in this exact order.
        awaitTrue { runCatching { events.currentList.map { (it as EventItem).type } == listOf("Error", "Alarm", "Warning") }.getOrDefault(false) }

        activity.findViewById<TextView>(R.id.moreInfoButton)!!.performClick()
        idle()
        // The notifications fragment must be visible inside the same activity after the click.
        assertTrue(activity.supportFragmentManager.fragments.any {
            it is com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment && it.isVisible
        })
    }

    @Test
    @Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
    fun threePhaseSummaryIsReadFromTheStandInMeter() {
        val activity = openStandInMeter()
        val summary = activity.findViewById<android.view.View>(R.id.fragmentM4mDashboardThreePhase)!!
            .findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as InfoItemAdapter
        // sortedBy is stable and false sorts before true, so only Current moves to the front. For
        // example, Voltage, Current, Active Total Power becomes Current, Voltage, Active Total
        // Power.
        awaitTrue { runCatching { summary.currentList.map { it.title to it.value }.sortedBy { it.first != "Current" } ==
            listOf("Current" to "50", "Voltage" to "230", "Active Total Power" to "11") }.getOrDefault(false) }
    }

    @Test
    @Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
    fun latestEventsAreTheStandInMetersNewest() {
        // The meter's logs hold older entries on later days of the month (31.10, 28.10): the time orders them.
        val activity = openStandInMeter(286)
        val events = activity.findViewById<RecyclerView>(R.id.notificationRecyclerView)!!.adapter as ListAdapter<*, *>
        // Each event is compared by its date-time text and its type, newest first. Ordering by day
        // alone would misplace the 31.10 and 28.10 entries.
        awaitTrue { runCatching { events.currentList.map { (it as EventItem).let { event -> "${event.dateTime} ${event.type}" } } ==
            listOf("21.11.2026 11:30:00 Warning", "20.11.2026 10:00:00 Alarm", "19.11.2026 16:45:00 Error") }.getOrDefault(false) }
    }
}
