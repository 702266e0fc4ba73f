package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.datalogger.Channel
import app.di.EntryPointHelper
import app.meter.ServiceHost
import app.protection.DataLoggerDevice
import app.graph.GraphUser
import com.github.mikephil.charting.charts.LineChart
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.allFragments
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.connectStandIn
import it.abb.ekipconnect.R
import java.io.File
import java.util.Calendar
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import provider.DataSourceProvider
import roles.FeatureFlag
import roles.Grant
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.tap

/** Data viewer from the home's assistance area: a log downloaded from the stand-in trip unit, chosen and shown. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipDataViewerActivityTest {

    /**
     * The data viewer from the home's assistance area, for a user allowed to: its file chooser lists
     * the log recorded and downloaded from the stand-in trip unit, and the log chosen shows the
     * currents against time, every signal against frequency, the signal information of the shown
     * span (L1's peak, 100 A times the square root of 2, and its RMS, 100 A, in kA, and the peak-to-peak of an L2 that flows one way) and the digital input set throughout; a log of another trip unit type opens without its samples.
     */
    @Test
    fun aDownloadedLogChosenFromTheHomeShowsItsSignalsInTimeAndFrequencyWithTheirInformationAndDigitalSignals() {
        val app = RuntimeEnvironment.getApplication()
        connectStandIn(162)
        val downloaded = recordStandInLog(app).get()!!
        // L2's current flows one way only: its samples carry an offset of 1000 A.
        downloaded.writeText(downloaded.readLines().joinToString("\n") { line ->
            val fields = line.split(",")
            if (fields.size != 32 || fields[1].toIntOrNull() == null) line
            else (fields.take(1) + (fields[1].toInt() + 1000).toString() + fields.drop(2)).joinToString(",")
        })
        val main = openMainMenu()
        EntryPointHelper.get(app, DataSourceProvider::class.java).alarmSource.post(GraphUser().apply {
            permissions = listOf(Grant("g", "g", FeatureFlag.DATA_VIEWER_ALLOW.key, "", null, true, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }))
        })
        main.tap(R.id.btn_product_assistance)
        val entry = main.findViewById<View>(R.id.dataViewerMenuItem)!!
        assertTrue(awaitTrue { entry.isShown })
        entry.performClick()
        val viewer = Robolectric.buildActivity(EkipDataViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        viewer.get().findViewById<View>(R.id.btn_ekip_data_viewer_choose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Rotated, the file chooser is built again and opens the log chosen in it.
        viewer.recreate()
        val activity = viewer.get()
        val chooser = activity.supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val files = chooser.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertTrue(awaitTrue { chooser.requireView().layOut(480, 800); files.childCount == 1 })
        val row = files.getChildAt(0)
        assertTrue(row.requireViewById<TextView>(R.id.nameTextView).text.contains(downloaded.nameWithoutExtension))
        row.requireViewById<View>(R.id.reportLinearLayout).performClick()

        val time = activity.allFragments().filterIsInstance<EkipToolsDataViewerDomainTimeFragment>().single()
        val timeChart = time.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_time_1)
        assertTrue(awaitTrue { timeChart.data?.dataSetCount == 4 })

        activity.findViewById<ViewPager2>(R.id.vp2_ekip_data_viewer)!!.currentItem = 1
        assertTrue(awaitTrue {
            activity.window.decorView.layOut(800, 480)
            activity.allFragments().any { it is EkipToolsDataViewerDomainFrequencyFragment && it.isResumed }
        })
        val frequency = activity.allFragments().filterIsInstance<EkipToolsDataViewerDomainFrequencyFragment>().single()
        assertEquals(7, frequency.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_frequency_1).data.dataSetCount)

        time.requireView().findViewById<View>(R.id.cta_viewer_domain_time_signal_info)!!.performClick()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[EkipDataViewerViewModel::class.java]
        assertTrue(awaitTrue { viewModel.dataResultLive.value!!.lineInfos.first().max.value in 0.14f..0.142f })
        assertEquals(0.1f, viewModel.dataResultLive.value!!.lineInfos.first().rms.value, 0.001f)
        // L2's peak-to-peak is its highest sample less its lowest.
        val l2 = viewModel.dataResultLive.value!!.lineInfos[1]
        assertEquals(l2.max.value - l2.min.value, l2.peak2Peak.value, 0.001f)

        time.requireView().findViewById<View>(R.id.cta_viewer_domain_time_digital_signals)!!.performClick()
        assertTrue(awaitTrue { viewModel.dataResultLive.value!!.digitalSignals.size == 1 })

        // Rotated, the viewer shows the signal information again.
        viewer.recreate()
        viewer.get().findViewById<ViewPager2>(R.id.vp2_ekip_data_viewer)!!.currentItem = 0
        assertTrue(awaitTrue {
            viewer.get().window.decorView.layOut(800, 480)
            viewer.get().allFragments().any { it is EkipDataViewerSignalInfoDialogFragment && it.isResumed }
        })

        // A log of another trip unit type, 137, chosen while the 162 is connected opens without its samples instead of crashing the load.
        val slaveId = "*\t" + app.getString(R.string.ekip_tools_datalogger_header_temp_slave_id) + "\t"
        downloaded.writeText(downloaded.readText().replace(slaveId + "162", slaveId + "137"))
        val shown = androidx.lifecycle.ViewModelProvider(viewer.get())[EkipDataViewerViewModel::class.java]
        val before = shown.dataResultLive.value
        viewer.get().chooseLog(downloaded)
        // The data shown is closed for the log chosen.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitTrue { shown.dataResultLive.value !== before && shown.loadingLive.value == false })
        assertTrue(shown.dataResultLive.value!!.signalGroups.all { it.second.isEmpty() })

        // The chooser opened from the menu deletes the log, once confirmed.
        shadowOf(viewer.get()).clickMenuItem(R.id.mnu_ekip_data_viewer_choose)
        shadowOf(Looper.getMainLooper()).idle()
        val again = viewer.get().supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val list = again.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertTrue(awaitTrue { again.requireView().layOut(480, 800); list.childCount == 1 })
        list.getChildAt(0).requireViewById<View>(R.id.moreImageButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun View.list(): ListView? = this as? ListView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).list() } }
        val menu = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").reversed().firstNotNullOf { it.list() }
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, menu.adapter.getItemId(0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(downloaded.exists())
    }

    /** Chooses [log], the one file listed, in the viewer's file chooser. */
    private fun EkipDataViewerActivity.chooseLog(log: File) {
        findViewById<View>(R.id.btn_ekip_data_viewer_choose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val files = chooser.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertTrue(awaitTrue { chooser.requireView().layOut(480, 800); files.childCount == 1 })
        val row = files.getChildAt(0)
        assertTrue(row.requireViewById<TextView>(R.id.nameTextView).text.contains(log.nameWithoutExtension))
        row.requireViewById<View>(R.id.reportLinearLayout).performClick()
    }

    /** Lays a window's views out as a phone's screen of that size would. */
    private fun View.layOut(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }
}

/** Records a log on the connected stand-in trip unit and downloads it as the data logger does; the file comes when done. */
internal fun recordStandInLog(app: Application): CompletableFuture<File?> {
    val downloaded = CompletableFuture<File?>()
    val logger = DataLoggerDevice(app)
    val worker = Thread {
        logger.readChannelLimits(Channel.CHANNEL_1)
        logger.readChannelData(Channel.CHANNEL_1)
        logger.startDataLogging(app, "log", 0, 96, 96, Channel.CHANNEL_1, "datalogger", object : ServiceHost.ServiceCallback {
            override fun onStart() = Unit
            override fun onProgress(totalProgress: Int, percentage: Int, status: Long) = Unit
            override fun onResult(success: Boolean, file: File?) { downloaded.complete(file) }
        })
    }.apply { start() }
    assertTrue(awaitTrue { !worker.isAlive })
    return downloaded
}
