/*
 * Drives the device screen opened by openStandInFromCatalogue under Robolectric, checking that
 * live readings, a settings export and import, a report and a protection edit reach the device and
 * come back. Each test starts from a fresh EkipDeviceActivity made in open() and ends with
 * closeTripUnits(). Writes are checked on the device side through standInRegister, and reads
 * through the texts the fragments show. Asynchronous steps are awaited with awaitTrue or idle
 * before each assertion. Edits that open an action mode are confirmed through the AppCompat
 * delegate's mActionMode field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import app.meter.MeterDevice
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsFragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.awaitTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment
import org.junit.Before
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.view.ActionMode
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsDetailFragment
import org.robolectric.util.ReflectionHelpers
import app.di.EntryPointHelper
import app.graph.GraphUser
import provider.DataSourceProvider
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsSimplePageFragment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppTestRunner

/** The jobs that read and write the device, on the stand-in trip unit reached over Bluetooth from its screen. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipStandInTripUnitTest {
    /**
     * Set anew before each test; the tests reach the fragments, the notice frame and the action
     * mode through it.
     */
    private lateinit var activity: EkipDeviceActivity

    @Before
    fun open() {
        activity = openStandInFromCatalogue()
    }

    @After
    fun close() = closeTripUnits()

    @Test
    fun liveCurrentsAndTheEventLogAreReadFromTheDevice() {
        // The screen's monitoring service reads the device's currents and alarm history (its polling loops do the
        // same on the IO threads, which under Robolectric wait on the other tabs' polling); the tab shows the events.
        val monitoring = ViewModelProvider(activity)[EkipDeviceViewModel::class.java].ekipMonitoringService
        // tripItems holds pairs whose first elements are the labels, so this checks both the set
        // of labels and their order I1, I2, I3, Ne.
        assertEquals(listOf("I1", "I2", "I3", "Ne"), monitoring.getMeasurements(MeterDevice.MeasureType.CURRENT).tripItems.map { it.first })
        // The alarm history read here holds five items, while the events list checked below has
        // three rows; the two counts come from different calls.
        assertEquals(5, monitoring.getAlarms(false).items.size)
        activity.selectTab(R.id.navigation_monitoring)
        // awaitTexts waits until the events tab shows both texts and returns the fragment, so the
        // adapter count is read only after the rows are bound.
        val events = activity.awaitTexts<EventsFragment>("1200", "101")
        assertEquals(3, events.requireView().findViewById<RecyclerView>(R.id.eventsRecyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun settingsAreExportedFromTheDeviceAndImportedBack() {
        FragmentHelper.showFragment(activity, SettingsFragment(), R.id.contentFrameLayout)
        idle()
        activity.shown<SettingsFragment>()!!.click(R.id.configurationExportButton)
        activity.shown<SettingsExportFragment>()!!.click(R.id.exportButton)
        awaitTrue { activity.shown<FileManagerFragment>() != null }
        // single() fails unless exactly one file is in ekip_configuration, so the folder has to be
        // empty when the test starts; the name is checked by its prefix and its .enc ending.
        assertTrue(java.io.File(activity.filesDir, "ekip_configuration").listFiles()!!.single().name.let { it.startsWith("Ekip Touch LSIG") && it.endsWith(".enc") })
        // The export's battery check after the read leaves the link up.
        assertEquals(1, standInRegister(102))

        // The export's notice closes first: a notice shows only while none is shown.
        val notice = activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)!!
        // Each poll advances the main looper by 100 ms until the notice frame has no child, so the
        // import's success notice later in the test can show.
        awaitTrue { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); notice.childCount == 0 }
        // The device's sensor changes; the file's pages written back restore it.
        BLEService.getInstance()!!.sendCommand(BleCommand.writeWords(102, 1, byteArrayOf(0, 3)), false).awaitOrCancel(1000L)
        // The two bytes 0 and 3 written above read back as 3, which gives the import a changed
        // value to restore.
        assertEquals(3, standInRegister(102))
        FragmentHelper.showFragment(activity, SettingsFragment(), R.id.contentFrameLayout)
        idle()
        activity.shown<SettingsFragment>()!!.click(R.id.configurationImportButton)
        val import = activity.shown<SettingsImportFragment>()!!
        import.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView)!!.apply {
            // The list is measured 480 wide and at most 800 high and laid out by hand, so that it
            // creates its rows and getChildAt(0) has a view to click.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
            layout(0, 0, 480, 800)
        }.getChildAt(0).let { it.findViewById<View>(R.id.moreImageButton) ?: it }.performClick()
        val pages = import.requireView().findViewById<RecyclerView>(R.id.importPagesRecyclerView)!!
        // The chosen file's pages load after the click; the import starts only once at least one
        // page is listed.
        awaitTrue { pages.adapter!!.itemCount > 0 }
        import.click(R.id.startImportButton)
        // Polls in 100 ms steps of the main looper until the notice shows the import's success
        // text; register 102 is then expected back at 1, the value the export saved.
        awaitTrue { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            notice.findViewById<TextView>(R.id.notificationTextView)?.text == activity.getString(R.string.toast_import_settings_success_message) }
        assertEquals(1, standInRegister(102))
    }

    @Test
    fun aDeviceReportIsCreatedAndOpened() {
        // The report's pages are listed by the signed-in user's role.
        EntryPointHelper.get(activity, DataSourceProvider::class.java).alarmSource.post(GraphUser())
        FragmentHelper.showFragment(activity, ReportsFragment(), R.id.contentFrameLayout)
        idle()
        activity.shown<ReportsFragment>()!!.click(R.id.reportExportButton)
        activity.shown<ReportExportFragment>()!!.click(R.id.exportButton)
        // The export opens the detail screen when the report is made; the wait ends once it is on
        // screen.
        awaitTrue { activity.shown<ReportsDetailFragment>() != null }
        val detail = activity.shown<ReportsDetailFragment>()!!
        // Every page of the device is in the report, with the values read from it.
        assertTrue(detail.texts().containsAll(listOf("Device information", "Settings", "Settings A")))
        // Clicking the first page row opens its simple page, which is expected to hold the serial
        // number 162000.
        detail.requireView().findViewById<RecyclerView>(R.id.pagesRecyclerView)!!.getChildAt(0).performClick()
        idle()
        assertTrue(activity.shown<ReportsSimplePageFragment>()!!.texts().containsAll(listOf("Serial number", "162000")))
    }

    @Test
    fun aProtectionIsEditedOnItsTripCurveWrittenAndReadBack() {
        activity.selectTab(R.id.navigation_protections)
        val tab = activity.shown<ProtectionFragment>()!!
        val quick = tab.childFragmentManager.findFragmentById(R.id.quickSettingsFragment)!!.requireView()
        val protections = quick.findViewById<RecyclerView>(R.id.quickProtectionRecyclerView)!!
        // The settings set is read from the device first: the protections show once it is loaded.
        awaitTrue { protections.isShown && tab.texts().isNotEmpty() && protections.childCount > 0 }
        val row = protections.getChildAt(0)
        // The row is tapped by a DOWN then an UP at its centre with the same time stamp, e.g. a
        // row at left 0, width 480, top 0, height 100 is touched at (240, 50); the events are
        // dispatched to the RecyclerView itself rather than to the row.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            protections.dispatchTouchEvent(MotionEvent.obtain(t, t, it, row.left + row.width / 2f, row.top + row.height / 2f, 0))
        }
        awaitTrue { activity.shown<QuickSettingsDetailFragment>() != null }
        val detail = activity.shown<QuickSettingsDetailFragment>()!!
        val threshold = detail.requireView().findViewById<TextView>(R.id.threshold_value_text_view)!!
        // The L threshold of the stand-in's set A (register 405, 50) shows first; a step down is confirmed and written.
        assertEquals("1.00 In", threshold.text.toString())
        detail.click(R.id.thresholdMinusButton)
        // One minus step moves the shown value from 1.00 to 0.98 In, and after the confirm
        // register 405 is expected to go from 50 to 49, so one step is one register unit here.
        assertEquals("0.98 In", threshold.text.toString())
        // The edit opens an action mode held in the AppCompat delegate's private mActionMode
        // field; the test reads it by reflection and runs its confirm item as a tap would.
        awaitTrue { ReflectionHelpers.getField<ActionMode?>(activity.delegate, "mActionMode") != null }
        ReflectionHelpers.getField<ActionMode>(activity.delegate, "mActionMode").menu.performIdentifierAction(R.id.confirmAction, 0)
        // Register 405 is read only after the detail screen has left the activity.
        awaitTrue { !detail.isAdded }
        assertEquals(49, standInRegister(405))
        // The list reads the set back from the device.
        awaitTrue { tab.texts().contains("0.98 In") }
    }
}
