package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.View
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import start.RootApplication

/** The configuration tab shows the meter's date and time, and synchronises them on request. */
@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class M4mDateTimeTest {
    @After
    fun close() = closeScreens()

    @Test
    fun demoMeterAnswersTheReadAndTheSynchronisation() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_configuration) }
        val progress = activity.findViewById<View>(R.id.dateTimeSyncProgressBar)!!
        val sync = activity.findViewById<TextView>(R.id.syncTimeTextView)!!
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, sync.visibility)
        sync.performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dateTextView)!!.visibility)
    }

    @Test
    fun aReplyIsShownAsDateAndTimeAndTheEndOfAReadWaitsAgain() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_configuration) }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ConfigurationFragment>().single()
        screen.onStatusChanged("17.12.2026 10:20:30", false)
        idle()
        assertEquals("17 Dec 2026", activity.findViewById<TextView>(R.id.dateTextView)!!.text.toString())
        assertEquals("10:20:30", activity.findViewById<TextView>(R.id.timeTextView)!!.text.toString())

        screen.onStatusChanged("", true)
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dateTimeSyncProgressBar)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dateTextView)!!.visibility)
    }
}
