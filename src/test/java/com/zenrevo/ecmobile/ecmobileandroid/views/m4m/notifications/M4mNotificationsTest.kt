/*
 * Opens a meter's device screen on its notifications tab, then shownPerTab selects the Alarm,
 * Warning and Error tabs in that order and polls each page's RecyclerView until a check passes.
 * Each test passes a curried check: given the tab's kind, it returns a test on that page's listed
 * EventItems. The demo meter test asks only for a non-empty list of the right type. The
 * openStandInMeter test also requires the exact dated lines, in order. closeScreens runs after
 * every test.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device3.EventItem
import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** The notifications tab of the demo meter and of the stand-in meter lists alarms, warnings and errors, one kind a tab. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class M4mNotificationsTest {
    @After
    fun close() = closeScreens()

    @Test
    fun eachTabListsItsKindOfEvent() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_notifications) }
        // The outer lambda takes the kind and the inner one takes the events. isNotEmpty comes
        // first, so an empty page fails the check and polling goes on.
        shownPerTab(activity) { kind -> { it.isNotEmpty() && it.all { event -> event.type == kind } } }
    }

    @Test
    @Config(application = com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton::class)
    fun eachTabListsTheStandInMetersEventsOfItsKind() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_notifications) }
        val logged = mapOf(
            "Alarm" to listOf("16.12.2026 09:15:00 Voltage above threshold", "15.12.2026 14:02:10 Current above threshold", "10.12.2026 07:45:30 Voltage above threshold"),
            "Warning" to listOf("16.12.2026 11:30:00 Voltage missing", "12.12.2026 18:05:20 Phase sequence", "09.12.2026 06:00:45 Frequency out of range"),
            "Error" to listOf("14.12.2026 08:20:00 Clock error", "11.12.2026 22:10:05 Measurement error", "08.12.2026 13:55:15 Memory error"))
        // Each event is rendered as dateTime, a space, then value, and the list must equal the
        // logged entries for the kind in the same order. A kind missing from logged gives null and
        // never matches.
        shownPerTab(activity) { kind -> { events -> events.all { it.type == kind } && events.map { "${it.dateTime} ${it.value}" } == logged[kind] } }
    }

    /** Selects each tab in turn and waits until its list holds what [expected] asks of the kind. */
    private fun shownPerTab(activity: M4MDeviceActivity, expected: (String) -> (List<EventItem>) -> Boolean) {
        // single() fails the test unless exactly one NotificationsFragment is attached. Its child
        // pages are then read with the tab's index, so they are expected in tab order.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<NotificationItemFragment>()
        // The demo branch refills the list it handed out on an IO thread, so a read may meet a refill: read again.
        fun shown(page: Int) = runCatching {
            (pages[page].requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)!!
                .adapter as ListAdapter<*, *>).currentList.map { it as EventItem }
        }.getOrDefault(emptyList())
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        // Tab positions 0, 1 and 2 map to Alarm, Warning and Error. idle() drains pending work
        // after each selection, before that page is read.
        listOf("Alarm", "Warning", "Error").forEachIndexed { page, kind ->
            tabs.getTabAt(page)!!.select()
            idle()
            awaitTrue { expected(kind)(shown(page)) }
        }
    }
}
