package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device3.EventItem
import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** The notifications tab of the demo meter lists alarms, warnings and errors, one kind a tab. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class M4mNotificationsTest {
    @After
    fun close() = closeScreens()

    @Test
    fun eachTabListsItsKindOfEvent() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_notifications) }
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<NotificationItemFragment>()
        // The demo branch refills the list it handed out on an IO thread, so a read may meet a refill: read again.
        fun shown(page: Int) = runCatching {
            (pages[page].requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)!!
                .adapter as ListAdapter<*, *>).currentList.map { (it as EventItem).type }
        }.getOrDefault(emptyList())
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        listOf("Alarm", "Warning", "Error").forEachIndexed { page, kind ->
            tabs.getTabAt(page)!!.select()
            idle()
            awaitTrue { shown(page).isNotEmpty() && shown(page).all { it == kind } }
        }
    }
}
