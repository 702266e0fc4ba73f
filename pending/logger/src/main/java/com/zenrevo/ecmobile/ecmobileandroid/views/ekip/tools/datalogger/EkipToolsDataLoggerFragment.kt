package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.datalogger.Channel
import app.device.contract.DeviceManager
import app.device.contract.ResultSource
import app.meter.ServiceHost
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

/**
 * Data logger of the trip unit: one line per channel (trigger, stop delay, start, stop) and the
 * download of a stopped channel into filesDir/datalogger.
 */
@AndroidEntryPoint
class EkipToolsDataLoggerFragment : Hilt_EkipToolsDataLoggerFragment<EkipToolsDataLoggerFragment.DataLoggerBinding>() {

    @Inject
    lateinit var ekipDataLoggerService: ServiceHost

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var deviceService: DeviceManager

    private val dataLoggerViewModel: EkipDataLoggerViewModel by viewModels()

    fun viewModel(): EkipDataLoggerViewModel = dataLoggerViewModel

    fun userViewModel(): ResultSource = accountService

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DataLoggerBinding =
        DataLoggerBinding(inflater.inflate(R.layout.fragment_ekip_tools_datalogger, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.ekip_tools_datalogger_screen_title)
        val viewModel = viewModel()
        viewModel.ekipDataLoggerService = ekipDataLoggerService
        // Channel 1 is always logged; the view model shows channel 2 when the logger records both.
        viewModel.line1.enabled = true
        binding.line1.dataLoggerLine = viewModel.line1
        binding.line2.dataLoggerLine = viewModel.line2
        binding.line1.setOnClickListener(SessionClickListener(Channel.CHANNEL_1))
        binding.line2.setOnClickListener(SessionClickListener(Channel.CHANNEL_2))
        viewModel.start()
    }

    override fun onDestroyView() {
        viewModel().stopPolling()
        super.onDestroyView()
    }

    class DataLoggerBinding(private val rootView: View) : ViewBinding {
        val line1: EkipToolsDataLoggerLineView = rootView.requireViewById(R.id.line_ekip_datalogger_1)
        val line2: EkipToolsDataLoggerLineView = rootView.requireViewById(R.id.line_ekip_datalogger_2)
        override fun getRoot(): View = rootView
    }

    private inner class SessionClickListener(private val channel: Channel) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_ekip_datalogger_session_start -> viewModel().readTriggerState(channel)
                R.id.btn_ekip_datalogger_session_stop -> viewModel().writeTriggerState(channel)
                R.id.btn_ekip_datalogger_session_download ->
                    EkipToolDataLoggerDownloadDialogFragment(
                        deviceService.settings, channel, ekipDataLoggerService.getSampleCount(channel), DownloadCallback()
                    ).show(childFragmentManager, null)
            }
        }
    }

    /**
     * The dialog's window (offset..limit within 0..maxDuration) is read back from the device's
     * memory; the download runs off the main thread.
     */
    private inner class DownloadCallback : EkipToolDataLoggerDownloadDialogFragment.DownloadCallback {
        override fun onDownload(channel: Channel, filename: String, maxDuration: Int, offset: Int, limit: Int) {
            val context = requireContext().applicationContext
            lifecycleScope.launch(Dispatchers.IO) {
                val progress = ProgressDialogCoroutine(this@EkipToolsDataLoggerFragment)()
                ekipDataLoggerService.startDataLogging(context, filename, offset, limit, maxDuration, channel, "datalogger", progress)
            }
        }
    }

    inner class DialogDownloadProgressCallback(val dialog: ProgressDialog) : ServiceHost.ServiceCallback {
        override fun onStart() {
            lifecycleScope.launch(Dispatchers.Main) {
                dialog.setMessage(getString(R.string.ekip_tools_datalogger_downloading))
                dialog.show()
            }
        }

        override fun onProgress(totalProgress: Int, percentage: Int, status: Long) {
            lifecycleScope.launch(Dispatchers.Main) {
                dialog.setMessage(getString(R.string.ekip_tools_datalogger_downloading) + " $totalProgress / $percentage")
            }
        }

        override fun onResult(success: Boolean, file: File?) {
            lifecycleScope.launch(Dispatchers.Main) {
                OnFinishCoroutine(this@EkipToolsDataLoggerFragment, this@DialogDownloadProgressCallback, success, file)()
            }
        }
    }
}
