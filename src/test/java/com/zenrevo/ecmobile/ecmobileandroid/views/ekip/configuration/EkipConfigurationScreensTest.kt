/*
 * Drives the configuration tab of the device opened by openDemoTripUnitScreen, and the screens
 * reached from it, under Robolectric. Every test starts from open(), which builds a fresh
 * EkipDeviceActivity and selects the configuration tab, and ends with closeTripUnits(). Private
 * helpers wait for a fragment to be resumed, lay a list out by hand so its view holders exist, tap
 * a row and confirm an edit through the delegate's action mode. The tests chain them to walk from
 * the tab to a screen and check what it shows, what it saves and which notice appears. Settings
 * files exported to the app's files directory are read back by the import tests.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.ble.sensor.EquipmentController
import app.di.EntryPointHelper
import app.graph.GraphUser
import app.protection.TimeSyncController
import app.services.ServiceProvider
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.click
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openDemoTripUnitScreen
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import it.abb.ekipconnect.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import provider.DataSourceProvider
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import testing.awaitTrue

/** The configuration tab of the demo trip unit from the device simulator, and the screens it opens. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipConfigurationScreensTest {
    /**
     * The Robolectric application, used for the files directory, strings and service lookups.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks EntryPointHelper again for the data sources.
     */
    private val sources get() = EntryPointHelper.get(app, DataSourceProvider::class.java)
    private lateinit var activity: EkipDeviceActivity

    @Before
    fun open() {
        activity = openDemoTripUnitScreen()
        activity.selectTab(R.id.navigation_configuration)
    }

    @After
    fun close() = closeTripUnits()

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks due in that time,
     * e.g. idleFor(1) lets a one-second delay fire.
     */
    private fun idleFor(seconds: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

    /** The screen of type [F] once it shows. */
    private inline fun <reified F : Fragment> screen(): F =
        awaitTrue { activity.shown<F>()?.isResumed == true }.let { activity.shown<F>()!! }

    /** The list's rows, laid out as on a screen. */
    private fun Fragment.rows(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id)!!.apply {
        // Waits for at least one item in the adapter first, since a layout before that would
        // create no view holders.
        awaitTrue { (adapter?.itemCount ?: 0) > 0 }
        // Measured 480 wide and up to 4000 high, then laid out by hand, so that rows far down a
        // long list also get view holders that findViewHolderForAdapterPosition can return.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 480, 4000)
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * fails the test; the row's more button is clicked where it has one, otherwise the row itself.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.let {
        (it.findViewById<View>(R.id.moreImageButton) ?: it).performClick()
    }

    /** Chooses another value in the first drop-down row, which opens the edit mode, and confirms it. */
    private fun editFirstChoiceAndConfirm(list: RecyclerView) {
        // Takes the first laid-out row that has a valuesSpinner; firstNotNullOf throws when none
        // has one, which fails the test.
        val spinner = (0 until list.adapter!!.itemCount).firstNotNullOf {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<Spinner>(R.id.valuesSpinner)
        }
        // Moves to the next value and wraps, e.g. with 3 values position 2 goes to (2 + 1) % 3 =
        // 0, so a value other than the current one is picked whenever there are at least two.
        spinner.setSelection((spinner.selectedItemPosition + 1) % spinner.count)
        // This awaitTrue returns whether the condition came true, so assertTrue fails the test
        // when no action mode opened; its confirm item is then run from the menu.
        assertTrue(awaitTrue { ReflectionHelpers.getField<ActionMode?>(activity.delegate, "mActionMode") != null })
        ReflectionHelpers.getField<ActionMode>(activity.delegate, "mActionMode").menu.performIdentifierAction(R.id.confirmAction, 0)
    }

    /**
     * Looked up on each use, because activity is assigned again for every test.
     */
    private val notice get() = activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)!!

    @Test
    fun dateAndTimeOfTheDeviceAreShownAndSynchronised() {
        val view = screen<ConfigurationFragment>().requireView()
        val date = view.findViewById<TextView>(R.id.dateTextView)!!
        // Waits until the date is both visible and filled before comparing it.
        assertTrue(awaitTrue { date.visibility == View.VISIBLE && date.text.isNotEmpty() })
        // The device's date is expected to equal the test machine's current date, formatted as
        // day, full month name and year in Locale.ROOT.
        assertEquals(SimpleDateFormat("dd MMMM yyyy", Locale.ROOT).format(Date()), date.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.dateTimeSyncProgressBar)!!.visibility)
        // Synchronising again shows the time that was just set.
        val time = view.findViewById<TextView>(R.id.timeTextView)!!
        // Cleared first, so the wait below passes only when the sync click fills the time anew.
        time.text = ""
        view.findViewById<View>(R.id.syncTimeTextView)!!.performClick()
        assertTrue(awaitTrue { time.text.isNotEmpty() })
    }

    @Test
    fun communicationModulesAreListedAndAModuleSettingIsSaved() {
        screen<ConfigurationFragment>().click(R.id.communicationButtonLayout)
        val modules = screen<ModulesCommunicationListFragment>().rows(R.id.modulesRecyclerView)
        // This device lists two communication modules; tapping the first opens its screen.
        assertEquals(2, modules.adapter!!.itemCount)
        modules.tap(0)
        val module = screen<ModulesCommunicationFragment>()
        // The module's info list holds five rows; its parameters list is the one edited next.
        assertEquals(5, module.rows(R.id.infosRecyclerView).adapter!!.itemCount)
        editFirstChoiceAndConfirm(module.rows(R.id.parametersRecyclerView))
        // A confirmed save closes the module and goes back to the list.
        assertTrue(awaitTrue { !module.isAdded })
    }

    @Test
    fun signallingModuleInputsAndOutputsAreListedAndOneIsEdited() {
        screen<ConfigurationFragment>().click(R.id.signallingButtonLayout)
        screen<ModulesSignallingListFragment>().rows(R.id.modulesRecyclerView).tap(0)
        val module = screen<ModulesSignallingFragment>()
        // Inputs and outputs come under their two headings, after the module's icon row, which shows at once.
        lateinit var rows: RecyclerView
        // Filled again on each poll, because the input and output rows arrive after the icon row;
        // a title is null for a row that is not laid out or has no titleTextView.
        var titles = emptyList<String?>()
        assertTrue(awaitTrue {
            rows = module.rows(R.id.rv_modules_signalling)
            titles = (0 until rows.adapter!!.itemCount).map {
                rows.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()
            }
            titles.containsAll(listOf("Input1", "Output3"))
        })
        // The Output1 row is found by the position of its title in the list read above.
        rows.findViewHolderForAdapterPosition(titles.indexOf("Output1"))!!.itemView.performClick()
        val edit = screen<ModuleEditFragment>()
        editFirstChoiceAndConfirm(edit.rows(R.id.recyclerView))
        assertTrue(awaitTrue { !edit.isAdded })
        // Rotated, the trip unit's screen is built again.
        activity.recreate()
        idleFor(1)
        // Exactly one resumed EkipDeviceActivity after one second of looper time: the recreated
        // screen has reached RESUMED and the old one is gone.
        assertEquals(1, ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<EkipDeviceActivity>().size)
    }

    @Test
    fun bluetoothInformationOffersTheUpdateOnlyWithTheOtaGrant() {
        // The first user is posted without permissions, so the update button is expected to be
        // hidden.
        val account = sources.alarmSource
        account.post(GraphUser())
        screen<ConfigurationFragment>().click(R.id.bleInfoButtonLayout)
        assertEquals(View.GONE, screen<BLEInformationsFragment>().requireView().findViewById<View>(R.id.updateOTAButton)!!.visibility)
        // Returns to the tab before a second user, this one with the grant, is posted.
        activity.supportFragmentManager.popBackStack()
        idle()

        // A time one day from now, handed to the Grant with the OTA feature key.
        val later = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        account.post(GraphUser().apply { permissions = listOf(Grant("1", "1", FeatureFlag.OTA_ALLOW_UPDATE.key, "", null, true, later)) })
        // Waits until the source's current user carries permissions, so the screen opened next
        // sees the grant.
        awaitTrue { account.result.value?.permissions != null }
        screen<ConfigurationFragment>().click(R.id.bleInfoButtonLayout)
        val granted = screen<BLEInformationsFragment>()
        assertEquals(View.VISIBLE, granted.requireView().findViewById<View>(R.id.updateOTAButton)!!.visibility)
        assertFalse(granted.title.isEmpty())
    }

    /** Exports the demo's settings from the tab's settings section: a file is kept and the file manager shows. */
    private fun exportSettings(): SettingsFragment {
        val settings = screen<SettingsFragment>()
        settings.click(R.id.configurationExportButton)
        screen<SettingsExportFragment>().click(R.id.exportButton)
        screen<FileManagerFragment>()
        // single() fails unless exactly one file is in ekip_configuration, so each test has to
        // start with that folder empty.
        assertTrue(File(app.filesDir, "ekip_configuration").listFiles()!!.single().name.endsWith(".enc"))
        return settings
    }

    @Test
    fun settingsAreExportedToAFileAndImportedBack() {
        val settings = exportSettings()
        settings.requireView().findViewById<View>(R.id.configurationImportButton)!!.performClick()
        val import = screen<SettingsImportFragment>()
        import.rows(R.id.importFilesRecyclerView).tap(0)
        // The file's pages are offered, each switched on, and written back to the device.
        val pages = import.requireView().findViewById<RecyclerView>(R.id.importPagesRecyclerView)!!
        // Each poll runs a second of looper time; the exported file is expected to offer 17 pages.
        assertTrue(awaitTrue { idleFor(1); pages.adapter!!.itemCount == 17 })
        import.requireView().findViewById<View>(R.id.startImportButton)!!.performClick()
        // Passes once the notice shows the import's success text.
        assertTrue(awaitTrue { notice.findViewById<TextView>(R.id.notificationTextView)?.text == app.getString(R.string.toast_import_settings_success_message) })
    }

    @Test
    fun aSettingsFileOfAnotherTripUnitTypeIsRefused() {
        val settings = exportSettings()
        // The export's own notice closes first.
        assertTrue(awaitTrue { idleFor(1); notice.childCount == 0 })

        // The shared equipment's type is changed after the export, so the saved file's type no
        // longer matches when it is chosen for import.
        EquipmentController.getSharedEquipment().typeId = 137
        settings.requireView().findViewById<View>(R.id.configurationImportButton)!!.performClick()
        val import = screen<SettingsImportFragment>()
        import.rows(R.id.importFilesRecyclerView).tap(0)
        // The mismatch notice shows, and the pages section is expected to stay hidden, so no page
        // is offered for writing.
        assertTrue(awaitTrue { notice.findViewById<TextView>(R.id.notificationTextView)?.text == app.getString(R.string.toast_import_settings_device_not_match_error_message) })
        assertEquals(View.GONE, import.requireView().findViewById<View>(R.id.importPagesLayout)!!.visibility)
    }

    @Test
    fun aDeviceReportIsCreatedAndOpened() {
        sources.alarmSource.post(GraphUser())
        screen<ReportsFragment>().click(R.id.reportExportButton)
        screen<ReportExportFragment>().click(R.id.exportButton)
        // The detail screen receives the report file under the argument key FILE; the file has to
        // exist in a folder named reports.
        val file = screen<ReportsDetailFragment>().requireArguments().getSerializable("FILE") as File
        assertTrue(file.exists() && file.parentFile!!.name == "reports")
    }

    @Test
    fun thePausedTabStopsShowingTheDeviceClock() {
        val tab = screen<ConfigurationFragment>()
        // The object from getBookmarkStore is cast to TimeSyncController, so the test fails if it
        // is another type; while the tab is resumed, its display is the tab itself.
        val clock = ServiceProvider().getBookmarkStore(app) as TimeSyncController
        assertTrue(clock.display === tab)
        // Switching to the dashboard takes the configuration tab off screen, after which the
        // clock's display is expected to be null.
        activity.selectTab(R.id.navigation_dashboard)
        assertTrue(clock.display == null)
    }
}
