package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.datalogger.Channel
import app.di.EntryPointHelper
import app.meter.ServiceHost
import app.protection.DataLoggerDevice
import app.services.ServiceProvider
import com.github.mikephil.charting.charts.LineChart
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.allFragments
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.connectStandInTripUnit
import it.abb.ekipconnect.R
import java.io.File
import java.util.concurrent.CompletableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import provider.DataSourceProvider
import start.AppTestRunner
import testing.awaitTrue

/** Data viewer: the chooser lists the downloaded logs; a log downloaded from the stand-in trip unit is shown. */
@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class EkipDataViewerActivityTest {

    @After
    fun disconnect() {
        EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).configSource.reset()
        ServiceProvider.clearAll()
    }

    @Test
    fun theChooserListsTheDownloadedLogs() {
        val app: Context = RuntimeEnvironment.getApplication()
        File(app.filesDir, "datalogger").apply { mkdirs() }.resolve("Simulated_log.txt").writeText("*\tD A T A L O G G E R   F I L E\n")
        val activity = Robolectric.buildActivity(EkipDataViewerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_ekip_data_viewer_choose)!!.visibility)

        activity.findViewById<View>(R.id.btn_ekip_data_viewer_choose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as DialogFragment
        val files = dialog.requireView().findViewById<RecyclerView>(R.id.rv_file_list)!!
        assertEquals(1, files.adapter!!.itemCount)
    }

    /**
     * A log recorded and downloaded from the stand-in trip unit, opened as the download opens it: the
     * currents against time, every signal against frequency, the signal information of the shown
     * span (L1's peak, 100 A times the square root of 2, in kA) and the digital input set throughout.
     */
    @Test
    fun aDownloadedLogShowsItsSignalsInTimeAndFrequencyWithTheirInformationAndDigitalSignals() {
        val app = RuntimeEnvironment.getApplication()
        connectStandInTripUnit()
        val downloaded = recordStandInLog(app)

        val intent = Intent(app, EkipDataViewerActivity::class.java)
            .putExtra(EkipDataViewerActivity.ARGS_FILE_URI, Uri.fromFile(downloaded.get()).toString())
        val activity = Robolectric.buildActivity(EkipDataViewerActivity::class.java, intent).setup().get()
        val time = activity.allFragments().filterIsInstance<EkipToolsDataViewerDomainTimeFragment>().single()
        val timeChart = time.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_time_1)
        assertTrue(awaitTrue { timeChart.data?.dataSetCount == 4 })

        activity.findViewById<ViewPager2>(R.id.vp2_ekip_data_viewer)!!.currentItem = 1
        assertTrue(awaitTrue {
            activity.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY)); layout(0, 0, 800, 480) }
            activity.allFragments().any { it is EkipToolsDataViewerDomainFrequencyFragment && it.isResumed }
        })
        val frequency = activity.allFragments().filterIsInstance<EkipToolsDataViewerDomainFrequencyFragment>().single()
        assertEquals(7, frequency.requireView().requireViewById<LineChart>(R.id.chart_viewer_domain_frequency_1).data.dataSetCount)

        time.requireView().findViewById<View>(R.id.cta_viewer_domain_time_signal_info)!!.performClick()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[EkipDataViewerViewModel::class.java]
        assertTrue(awaitTrue { viewModel.dataResultLive.value!!.lineInfos.first().max.value in 0.14f..0.142f })

        time.requireView().findViewById<View>(R.id.cta_viewer_domain_time_digital_signals)!!.performClick()
        assertTrue(awaitTrue { viewModel.dataResultLive.value!!.digitalSignals.size == 1 })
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
