package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ble.sensor.EquipmentController
import app.di.EntryPointHelper
import app.graph.GraphUser
import android.content.ComponentName
import android.content.Intent
import android.widget.FrameLayout
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.DescriptorParser
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment
import it.abb.ekipconnect.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import app.services.ServiceProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import provider.DataSourceProvider
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import testing.awaitTrue
import testing.showScreen

/** The configuration tab of the demo trip unit and the screens it opens. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipConfigurationScreensTest {

    /** The demo trip unit with its description read, as the device simulator hands it on. */
    @Before
    fun demoTripUnit() {
        EquipmentController().setStatus("Ekip Touch", 162, null)
        EquipmentController.getSharedEquipment().telemetry = DescriptorParser().parse(File("src/main/assets/162_ekip_max2.xml").inputStream())!!
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.bindBluetooth()
    }

    /** The services are built per application, as when the device screen closes. */
    @After
    fun closeDevice() = ServiceProvider.clearAll()

    private val app = RuntimeEnvironment.getApplication()
    private val sources get() = EntryPointHelper.get(app, DataSourceProvider::class.java)

    /** The device screen's frames that the configuration tab opens its pages in, beside the host's own. */
    private fun <F : Fragment> showInDeviceScreen(fragment: F): F = showScreen(fragment).also {
        listOf(R.id.contentFrameLayout, R.id.device_main_layout, R.id.notificationFrameLayout).forEach { id ->
            it.hostActivity.addContentView(FrameLayout(app).apply { this.id = id }, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /** The files key that sign-in stores, and the description parser that MainActivity binds. */
    private fun signedInWithParser() {
        sources.eventSource.writeFile(app, "key", ByteArray(32) { it.toByte() })
        sources.eventSource.writeFile(app, "iv", ByteArray(16) { it.toByte() })
        val parser = Robolectric.buildService(XMLParserService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, XMLParserService::class.java), parser.onBind(Intent()))
        sources.logSource.stopImport(app)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun idleFor(seconds: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

    private val Fragment.hostActivity get() = requireActivity() as AppCompatActivity

    private inline fun <reified F : Fragment> Fragment.shown(): F =
        awaitTrue { hostActivity.supportFragmentManager.fragments.any { it is F && it.isResumed } }
            .let { hostActivity.supportFragmentManager.fragments.filterIsInstance<F>().last() }

    /** The list's rows, laid out as on a screen. */
    private fun Fragment.rows(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id)!!.apply {
        awaitTrue { (adapter?.itemCount ?: 0) > 0 }
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 480, 4000)
    }

    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.let {
        (it.findViewById<View>(R.id.moreImageButton) ?: it).performClick()
    }

    /** Chooses another value in the first drop-down row, which opens the edit mode, and confirms it. */
    private fun Fragment.editFirstChoiceAndConfirm(list: RecyclerView) {
        val spinner = (0 until list.adapter!!.itemCount).firstNotNullOf {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<Spinner>(R.id.valuesSpinner)
        }
        spinner.setSelection((spinner.selectedItemPosition + 1) % spinner.count)
        val mode = ReflectionHelpers.getField<ActionMode?>(hostActivity.delegate, "mActionMode")
        assertTrue(awaitTrue { ReflectionHelpers.getField<ActionMode?>(hostActivity.delegate, "mActionMode") != null })
        (mode ?: ReflectionHelpers.getField(hostActivity.delegate, "mActionMode"))!!.menu.performIdentifierAction(R.id.confirmAction, 0)
    }

    @Test
    fun dateAndTimeOfTheDeviceAreShownAndSynchronised() {
        val screen = showScreen(ConfigurationFragment())
        val view = screen.requireView()
        val date = view.findViewById<TextView>(R.id.dateTextView)!!
        assertTrue(awaitTrue { date.visibility == View.VISIBLE && date.text.isNotEmpty() })
        assertEquals(SimpleDateFormat("dd MMMM yyyy", Locale.ROOT).format(Date()), date.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.dateTimeSyncProgressBar)!!.visibility)
        // Synchronising again shows the time that was just set.
        val time = view.findViewById<TextView>(R.id.timeTextView)!!
        time.text = ""
        view.findViewById<View>(R.id.syncTimeTextView)!!.performClick()
        assertTrue(awaitTrue { time.text.isNotEmpty() })
    }

    @Test
    fun communicationModulesAreListedAndAModuleSettingIsSaved() {
        val list = showScreen(ModulesCommunicationListFragment())
        val modules = list.rows(R.id.modulesRecyclerView)
        assertEquals(2, modules.adapter!!.itemCount)
        modules.tap(0)
        val module = list.shown<ModulesCommunicationFragment>()
        assertEquals(5, module.rows(R.id.infosRecyclerView).adapter!!.itemCount)
        module.editFirstChoiceAndConfirm(module.rows(R.id.parametersRecyclerView))
        // A confirmed save closes the module and goes back to the list.
        assertTrue(awaitTrue { !module.isAdded })
    }

    @Test
    fun signallingModuleInputsAndOutputsAreListedAndOneIsEdited() {
        val list = showScreen(ModulesSignallingListFragment())
        list.rows(R.id.modulesRecyclerView).tap(0)
        val module = list.shown<ModulesSignallingFragment>()
        // Inputs and outputs come under their two headings, after the module's icon row, which shows at once.
        lateinit var rows: RecyclerView
        var titles = emptyList<String?>()
        assertTrue(awaitTrue {
            rows = module.rows(R.id.rv_modules_signalling)
            titles = (0 until rows.adapter!!.itemCount).map {
                rows.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()
            }
            titles.containsAll(listOf("Input1", "Output3"))
        })
        rows.findViewHolderForAdapterPosition(titles.indexOf("Output1"))!!.itemView.performClick()
        val edit = module.shown<ModuleEditFragment>()
        edit.editFirstChoiceAndConfirm(edit.rows(R.id.recyclerView))
        assertTrue(awaitTrue { !edit.isAdded })
    }

    @Test
    fun bluetoothInformationOffersTheUpdateOnlyWithTheOtaGrant() {
        val account = EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).alarmSource
        account.post(GraphUser())
        val plain = showScreen(BLEInformationsFragment())
        assertEquals(View.GONE, plain.requireView().findViewById<View>(R.id.updateOTAButton)!!.visibility)

        val later = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        account.post(GraphUser().apply { permissions = listOf(Grant("1", "1", FeatureFlag.OTA_ALLOW_UPDATE.key, "", null, true, later)) })
        awaitTrue { account.result.value?.permissions != null }
        val granted = showScreen(BLEInformationsFragment())
        assertEquals(View.VISIBLE, granted.requireView().findViewById<View>(R.id.updateOTAButton)!!.visibility)
        assertFalse(granted.title.isEmpty())
    }

    @Test
    fun settingsAreExportedToAFileAndImportedBack() {
        signedInWithParser()
        val settings = showInDeviceScreen(SettingsFragment())
        settings.requireView().findViewById<View>(R.id.configurationExportButton)!!.performClick()
        val export = settings.shown<SettingsExportFragment>()
        export.requireView().findViewById<View>(R.id.exportButton)!!.performClick()
        settings.shown<FileManagerFragment>()
        val saved = File(app.filesDir, "ekip_configuration").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".enc"))

        settings.requireView().findViewById<View>(R.id.configurationImportButton)!!.performClick()
        val import = settings.shown<SettingsImportFragment>()
        import.rows(R.id.importFilesRecyclerView).tap(0)
        // The file's pages are offered, each switched on, and written back to the device.
        val pages = import.requireView().findViewById<RecyclerView>(R.id.importPagesRecyclerView)!!
        assertTrue(awaitTrue { idleFor(1); pages.adapter!!.itemCount == 17 })
        import.requireView().findViewById<View>(R.id.startImportButton)!!.performClick()
        val notice = import.hostActivity.findViewById<android.view.ViewGroup>(R.id.notificationFrameLayout)!!
        assertTrue(awaitTrue { notice.findViewById<TextView>(R.id.notificationTextView)?.text == app.getString(R.string.toast_import_settings_success_message) })
    }

    @Test
    fun aDeviceReportIsCreatedAndOpened() {
        signedInWithParser()
        sources.alarmSource.post(GraphUser())
        val reports = showInDeviceScreen(ReportsFragment())
        reports.requireView().findViewById<View>(R.id.reportExportButton)!!.performClick()
        val export = reports.shown<ReportExportFragment>()
        export.requireView().findViewById<View>(R.id.exportButton)!!.performClick()
        val detail = reports.shown<ReportsDetailFragment>()
        val file = detail.requireArguments().getSerializable("FILE") as File
        assertTrue(file.exists() && file.parentFile!!.name == "reports")
    }

    @Test
    fun theSensorTypesAreOfferedAndASaveThatTheDeviceRefusesKeepsTheScreen() {
        val sensor = showScreen(SensorFragment())
        val types = sensor.requireView().findViewById<Spinner>(R.id.valuesSpinner)!!
        assertEquals(EquipmentController().listAddresses(), (0 until types.count).map { types.adapter.getItem(it) })
        types.setSelection(2)
        // The demo trip unit has no link to write the sensor to: the screen stays for another try.
        sensor.requireView().findViewById<View>(R.id.buttonSet)!!.performClick()
        idleFor(3)
        assertTrue(sensor.isResumed)
    }

    @Test
    fun thePausedTabStopsShowingTheDeviceClock() {
        val screen = showScreen(ConfigurationFragment())
        val clock = ServiceProvider().getBookmarkStore(app) as app.protection.TimeSyncController
        assertTrue(clock.display === screen)
        screen.hostActivity.supportFragmentManager.beginTransaction()
            .setMaxLifecycle(screen, androidx.lifecycle.Lifecycle.State.STARTED).commitNow()
        assertTrue(clock.display == null)
    }

    @Test
    fun aSettingsFileOfAnotherTripUnitTypeIsRefused() {
        signedInWithParser()
        val settings = showInDeviceScreen(SettingsFragment())
        settings.requireView().findViewById<View>(R.id.configurationExportButton)!!.performClick()
        settings.shown<SettingsExportFragment>().requireView().findViewById<View>(R.id.exportButton)!!.performClick()
        settings.shown<FileManagerFragment>()
        // The export's own notice closes first.
        val notice = settings.hostActivity.findViewById<android.view.ViewGroup>(R.id.notificationFrameLayout)!!
        assertTrue(awaitTrue { idleFor(1); notice.childCount == 0 })

        EquipmentController.getSharedEquipment().typeId = 137
        settings.requireView().findViewById<View>(R.id.configurationImportButton)!!.performClick()
        val import = settings.shown<SettingsImportFragment>()
        import.rows(R.id.importFilesRecyclerView).tap(0)
        assertTrue(awaitTrue { notice.findViewById<TextView>(R.id.notificationTextView)?.text == app.getString(R.string.toast_import_settings_device_not_match_error_message) })
        assertEquals(View.GONE, import.requireView().findViewById<View>(R.id.importPagesLayout)!!.visibility)
    }
}
