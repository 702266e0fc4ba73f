package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.View
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openDemoMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.openStandInMeter
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.standInRegister
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import java.util.Calendar

/** The configuration tab shows the meter's date and time, and synchronises them on request. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class M4mDateTimeTest {
    /**
     * Runs after each test, so screens left open by a failing test do not carry into the next one.
     */
    @After
    fun close() = closeScreens()

    @Test
    fun demoMeterAnswersTheReadAndTheSynchronisation() {
        val activity = openDemoMeter().apply { selectTab(R.id.navigation_configuration) }
        val progress = activity.findViewById<View>(R.id.dateTimeSyncProgressBar)!!
        val sync = activity.findViewById<TextView>(R.id.syncTimeTextView)!!
        // Right after the tab opens, the progress bar is expected hidden and the sync control
        // shown.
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
        // The status text arrives as day.month.year hour:minute:second. The screen shows the date
        // with the short month name and the time unchanged.
        screen.onStatusChanged("17.12.2026 10:20:30", false)
        idle()
        assertEquals("17 Dec 2026", activity.findViewById<TextView>(R.id.dateTextView)!!.text.toString())
        assertEquals("10:20:30", activity.findViewById<TextView>(R.id.timeTextView)!!.text.toString())

        // An empty status with the flag set is expected to bring back the progress bar and hide
        // the date, as at the start of a read.
        screen.onStatusChanged("", true)
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dateTimeSyncProgressBar)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dateTextView)!!.visibility)
    }

    @Test
    fun theStandInMetersClockIsShownAndSetToThePhonesTime() {
        val activity = openStandInMeter().apply { selectTab(R.id.navigation_configuration) }
        val date = activity.findViewById<TextView>(R.id.dateTextView)!!
        // The meter's clock, read by the screen's poll.
        awaitTrue { date.visibility == View.VISIBLE }
        assertEquals("17 Dec 2026" to "10:20:30", date.text.toString() to activity.findViewById<TextView>(R.id.timeTextView)!!.text.toString())

        activity.findViewById<View>(R.id.syncTimeTextView)!!.performClick()
        // The clock registers come to hold the phone's time: year and month, day and hour, minute and second.
        awaitTrue {
            // Each register packs two fields, high byte first. For example, 0x1A0C gives year 2000
            // + 26 = 2026 and month 12, which becomes Calendar month 11 because Calendar months
            // start at 0.
            val (yearMonth, dayHour, minuteSecond) = listOf(12, 13, 14).map { standInRegister(it) }
            val clock = Calendar.getInstance().apply {
                set(2000 + (yearMonth shr 8), (yearMonth and 0xFF) - 1, dayHour shr 8, dayHour and 0xFF, minuteSecond shr 8, minuteSecond and 0xFF)
            }
            // The Calendar keeps the current milliseconds and the registers carry whole seconds.
            // The five-second window absorbs that truncation and the time the write and the poll
            // take.
            Math.abs(clock.timeInMillis - System.currentTimeMillis()) < 5000
        }
        // The poll shows the synchronised clock.
        awaitTrue { activity.findViewById<TextView>(R.id.timeTextView)!!.text.toString() != "10:20:30" }
    }
}
