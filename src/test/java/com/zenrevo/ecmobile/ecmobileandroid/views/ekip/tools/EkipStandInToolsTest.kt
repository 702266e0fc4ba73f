package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools

import android.app.DatePickerDialog
import android.net.Uri
import androidx.appcompat.widget.AppCompatSpinner
import app.datalogger.Channel
import app.datalogger.DataloggerTrigger
import app.protection.DataLoggerDevice
import com.google.android.material.slider.RangeSlider
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolDataLoggerDownloadDialogFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.EntryPointHelper
import app.graph.GraphUser
import bledevice.DongleStandIn
import com.github.mikephil.charting.charts.LineChart
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.allFragments
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.awaitTexts
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.click
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.openStandInFromCatalogue
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.shown
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.recordStandInLog
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.idle
import it.abb.ekipconnect.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import provider.DataSourceProvider
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import testing.awaitTrue

/** The tools tab's data viewer, firmware check and remaining-life prediction on the stand-in trip unit's own screen. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipStandInToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: EkipDeviceActivity

    /** The stand-in trip unit's tools tab, from the program's start (the catalogue's scan). */
    private fun openTools(typeId: Int = 162) {
        activity = openStandInFromCatalogue(typeId)
        activity.selectTab(R.id.navigation_tools)
    }

    @After
    fun close() = closeTripUnits()

    /** Lays a window's views out as a phone's 480x800 screen would. */
    private fun View.layOut(height: Int = 800) {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, height)
    }

    /**
     * A log recorded and downloaded from the stand-in, chosen in the viewer that the tools tab opens:
     * the chooser lists it, and its row opens it with the currents charted.
     */
    @Test
    fun theViewerFromTheToolsTabOpensTheLogChosenFromTheDownloadedFiles() {
        openTools()
        val downloaded = recordStandInLog(app)
        EntryPointHelper.get(app, DataSourceProvider::class.java).alarmSource.post(GraphUser().apply {
            permissions = listOf(Grant("g", "g", FeatureFlag.DATA_VIEWER_ALLOW.key, "", null, true, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }))
        })
        idle()

        activity.shown<EkipToolsFragment>()!!.click(R.id.btn_ekip_tools_dataviewer)
        val viewer = Robolectric.buildActivity(EkipDataViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        viewer.findViewById<View>(R.id.btn_ekip_data_viewer_choose)!!.performClick()
        idle()
        val chooser = viewer.supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val files = chooser.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertTrue(awaitTrue { chooser.requireView().layOut(); files.childCount == 1 })
        val row = files.getChildAt(0)
        assertTrue(row.requireViewById<TextView>(R.id.nameTextView).text.contains(downloaded.get()!!.nameWithoutExtension))
        row.requireViewById<View>(R.id.reportLinearLayout).performClick()

        val time = viewer.allFragments().filterIsInstance<EkipToolsDataViewerDomainTimeFragment>().single()
        assertTrue(awaitTrue { time.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_time_1).data?.dataSetCount == 4 })
    }

    /**
     * The data logger from the stand-in XT2/XT4's tools tab, as a user runs it: channel 1's trigger and stop
     * delay set on its line are written to the trip unit, start sets it running, stop stops it, and
     * the download (while the line keeps polling the trip unit) reads its recorded log (96 samples of
     * 32 columns; L1 a quarter cycle in: 100 A peak times the square root of 2) into a file that the
     * data viewer opens on, charting the currents.
     */
    @Test
    fun theDataLoggerStartsStopsAndDownloadsTheLogThatTheViewerOpens() {
        openTools(139)
        EntryPointHelper.get(app, DataSourceProvider::class.java).alarmSource.post(GraphUser().apply {
            permissions = listOf(Grant("g", "g", FeatureFlag.DATA_VIEWER_ALLOW.key, "", null, true, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }))
        })
        activity.shown<EkipToolsFragment>()!!.click(R.id.btn_ekip_tools_datalogger)
        val screen = activity.shown<EkipToolsDataLoggerFragment>()!!
        // The line writes its edits once the values just read have settled.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val line = screen.requireView().requireViewById<View>(R.id.line_ekip_datalogger_1)
        line.requireViewById<AppCompatSpinner>(R.id.spn_ekip_datalogger_trigger).setSelection(DataloggerTrigger.L_TRIP.ordinal)
        idle()
        val window = line.requireViewById<RangeSlider>(R.id.range_ekip_datalogger_intervals)
        window.setValues(250f - window.minSeparation, 250f)
        idle()
        val logger = DataLoggerDevice(app)
        assertEquals(DataloggerTrigger.L_TRIP, onWorker { logger.getChannelSetting(Channel.CHANNEL_1) })
        assertEquals(2.5, onWorker { logger.getChannelValue(Channel.CHANNEL_1) }, 0.001)

        val stop = line.requireViewById<View>(R.id.btn_ekip_datalogger_session_stop)
        val download = line.requireViewById<View>(R.id.btn_ekip_datalogger_session_download)
        line.requireViewById<View>(R.id.btn_ekip_datalogger_session_start).performClick()
        assertTrue(awaitTrue { stop.isShown })
        assertTrue(onWorker { logger.isRunning(Channel.CHANNEL_1) })
        stop.performClick()
        assertTrue(awaitTrue { download.isShown })
        download.performClick()
        idle()
        screen.childFragmentManager.fragments.filterIsInstance<EkipToolDataLoggerDownloadDialogFragment>().single()
            .requireView().requireViewById<View>(R.id.btn_cta_download).performClick()

        assertTrue(awaitTrue { shadowOf(app).peekNextStartedActivity() != null })
        val opened = shadowOf(app).nextStartedActivity
        val rows = File(Uri.parse(opened.getStringExtra(EkipDataViewerActivity.ARGS_FILE_URI)).path!!).readLines()
            .map { it.split(",") }.filter { it.size == 32 && !it[0].startsWith("Channel") }
        assertEquals(96, rows.size)
        assertEquals("141", rows[6][0])
        val viewer = Robolectric.buildActivity(EkipDataViewerActivity::class.java, opened).setup().get()
        val time = viewer.allFragments().filterIsInstance<EkipToolsDataViewerDomainTimeFragment>().single()
        assertTrue(awaitTrue { time.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_time_1).data?.dataSetCount == 4 })
    }

    /** Runs a read of the trip unit off the main thread, as the screens do, while the main looper runs. */
    private fun <T> onWorker(read: () -> T): T {
        val result = java.util.concurrent.FutureTask(read).also { Thread(it).start() }
        while (!result.isDone) { idle(); Thread.sleep(10) }
        return result.get()
    }

    /**
     * The firmware check from the stand-in's tools tab: each component's version read from the trip
     * unit and its modules against the images in the cloud's packages, which are downloaded; the mainboard's newer
     * image is offered, for the desktop tool only.
     */
    @Test
    fun theFirmwareCheckOffersTheCloudsNewerImagesForTheStandInsComponents() {
        openTools()
        // Versions are compared part by part as numbers: 1000.1.0 is newer than 258.
        publishFirmware("1SDC200011X0030", "Ekip_Mainboard_ST7_v1000_1_0_CRC12_34.henc")
        publishFirmware("1SDC200011X0040", "Ekip_Signalling_2k-1_v2_0_CRC00_01.henc", "Ekip_COM_EthernetIP_M4_v01_CRC00_02.henc")
        activity.shown<EkipToolsFragment>()!!.click(R.id.btn_ekip_tools_diagnostic_firmware)
        val list = activity.shown<EkipToolsDiagnosticFirmwareFragment>()!!.requireView().requireViewById<RecyclerView>(R.id.rv_diagnostic_firmware)
        assertTrue(awaitTrue { activity.window.decorView.layOut(1600); list.adapter!!.itemCount == 6 && list.childCount == list.adapter!!.itemCount })
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.requireViewById<TextView>(R.id.lbl_diagnostic_firmware_component).text.toString() }
        fun shown(tool: String, label: Int) = rows.getValue(tool).requireViewById<TextView>(label).let { if (it.isShown) it.text.toString() else "" }
        assertEquals(activity.getString(R.string.ekip_tools_diagnostic_firmware_version, "258"), shown("Ekip EMax2 Mainboard", R.id.lbl_diagnostic_firmware_version))
        assertTrue(shown("Ekip EMax2 Mainboard", R.id.lbl_diagnostic_firmware_version_new).contains("1000.1.0"))
        assertEquals(activity.getString(R.string.ekip_tools_diagnostic_firmware_version, "01"), shown("Ekip Signalling 2K-1", R.id.lbl_diagnostic_firmware_version))
        assertTrue(shown("Ekip Signalling 2K-1", R.id.lbl_diagnostic_firmware_version_new).contains("2.0"))
        assertEquals("", shown("Ekip COM Ethernet/IP", R.id.lbl_diagnostic_firmware_version_new))
        // The Bluetooth gateway's rows: the dongle's firmware and stack versions, read when the link came up.
        activity.awaitTexts<EkipToolsDiagnosticFirmwareFragment>(
            activity.getString(R.string.ekip_tools_diagnostic_firmware_version, DongleStandIn.FIRMWARE_VERSION),
            activity.getString(R.string.ekip_tools_diagnostic_firmware_version, DongleStandIn.STACK_VERSION))
        val model = ViewModelProvider(activity)[EkipToolsDiagnosticFirmwareViewModel::class.java]
        assertEquals(listOf("Ekip_Signalling_2k-1_v2_0_CRC00_01.henc", "Ekip_COM_EthernetIP_M4_v01_CRC00_02.henc"),
            ZipFile(model.secondaryFirmwareFile!!).use { zip -> zip.entries().toList().map { it.name } })

        rows.getValue("Ekip EMax2 Mainboard").requireViewById<View>(R.id.cta_diagnostic_firmware_update).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * The remaining-life prediction, which the tools tab opens from its (always hidden) button: the
     * levels come from the shipped samples, the installation date is picked, and the prediction is
     * asked for.
     */
    @Test
    fun thePredictionFromTheToolsTabTakesTheInstallationDateAndIsAskedFor() {
        openTools()
        activity.shown<EkipToolsFragment>()!!.requireView().requireViewById<View>(R.id.btn_ekip_tools_diana_predict).performClick()
        idle()
        val screen = activity.shown<EkipToolsDianaPredictFragment>()!!
        val perform = screen.requireView().requireViewById<View>(R.id.btn_cta_diana_predict_perform)
        assertTrue(awaitTrue { perform.isEnabled })

        screen.click(R.id.lbl_diana_predict_installation_date_value)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2020, 0, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("15/01/2020", screen.requireView().requireViewById<TextView>(R.id.lbl_diana_predict_installation_date_value).text)
        perform.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
