/*
 * Shows a screen where the user names a report for the connected device, then runs a ReportTask to
 * produce it while showing progress. onCreateView fills the name field from the device settings
 * and wires the export button. onExportClick swaps to the loading layout, enables the back-press
 * blocker and starts the task with this fragment as its ExportProgressListener. The task's
 * onProgress and onExportFinished callbacks are posted to the main looper. There, updateProgress
 * refreshes the bar, and onExportResult restores the form and either opens the finished file or
 * shows an error notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports

import tracking.AppUsageTracker
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipReportExportBinding
import app.meter.MeterDevice
import app.meter.ScanCallback2
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.export.ExportProgressListener
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.protection.ReportTask
import device.config.DeviceFileManager
import device.config.FragmentHelper

@AndroidEntryPoint
class ReportExportFragment : Hilt_ReportExportFragment<EkipReportExportBinding>(), ExportProgressListener {
    private val viewModel: EkipDeviceViewModel by activityViewModels()
    /**
     * Main-looper handler used to move listener callbacks onto the UI thread before they touch the
     * binding.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single lazily made instance, so the same object is added in onCreateView, toggled during
     * export and removed in onDestroyView.
     */
    private val backPressCallback by lazy { BackPressCallback() }

    @Inject
    lateinit var ssoAuthService: FileStore

    @Inject
    lateinit var securityService: ByteCodec

    @Inject
    lateinit var ekipConfigDateTimeService: ScanCallback2

    @Inject
    lateinit var ekipMonitoringService: MeterDevice

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var ruleEvaluatorService: RuleVisitor

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen(
            screen = "ekip/export_report",
            classname = ReportExportFragment::class.java.simpleName
        )

        val title = getString(
            R.string.ekip_screen_title_configuration_export_settings,
            viewModel.deviceService.settings.deviceName,
            )
        setTitleText(title)
        this.actionBarVisible = true
        // The callback starts disabled, so back navigation works normally until an export begins.
        this.requireActivity()
            .onBackPressedDispatcher
            .addCallback(backPressCallback)

        // The resting state shows the form and hides the loading panel; onExportClick swaps them
        // and onExportResult swaps them back.
        binding.exportFileInfoLayout.visibility = View.VISIBLE
        binding.exportLoadingLayout.visibility = View.GONE
        binding.reportNameEditText.setText(
            DeviceFileManager.reportNameForEquipment(viewModel.deviceService.settings)
        )
        binding.exportButton.setOnClickListener {
            onExportClick(
                it
            )
        }

        return result
    }

    override fun onDestroyView() {
        backPressCallback.isEnabled = false
        backPressCallback.remove()
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): EkipReportExportBinding {
        // The non-null assertion makes inflation throw if no container is supplied.
        return EkipReportExportBinding.inflate(inflater, container!!, false)
    }

    private fun onExportClick(view: View) {
        binding.exportLoadingLayout.visibility = View.VISIBLE
        // Hiding the form also keeps the name field from being edited while the task runs, which
        // matters because onExportResult reads it again to locate the file.
        binding.exportFileInfoLayout.visibility = View.GONE

        binding.updateLogTextView.text = getString(R.string.ekip_export_settings_start_message)

        val sn = viewModel.deviceService.settings.typeId
        appUsageTracker.trackEvent(
            action = "tap",
            label = "create_report",
            screen = "device_$sn"
        )

        // From here until onExportResult, back presses are consumed by BackPressCallback and do
        // nothing.
        backPressCallback.isEnabled = true

        // Passing this as the listener lets the task report through onProgress and
        // onExportFinished; the task's arguments are the typed name and the folder "reports".
        ReportTask(
            requireContext(),
            this,
            ruleEvaluatorService,
            variableFetcherService,
            deviceService,
            ssoAuthService,
            securityService,
            ekipConfigDateTimeService,
            ekipMonitoringService,
        ).execute(
            binding.reportNameEditText.text.toString(),
            "reports"
        )
    }

    private fun onExportResult(result: String) {
        backPressCallback.isEnabled = false
        binding.exportLoadingLayout.visibility = View.GONE
        binding.exportFileInfoLayout.visibility = View.VISIBLE

        // Only the exact string "Success" counts as success; any other result text, including an
        // empty one, takes the error branch.
        if (result == "Success") {
            // Rebuilds the file reference from the same name and "reports" folder that were handed
            // to ReportTask.
            val file = DeviceFileManager.resolveFile(
                requireContext(),
                binding.reportNameEditText.text.toString(),
                "reports",
                true
            )

            // The detail fragment receives that file under the key "FILE".
            FragmentHelper.showFragment(
                requireActivity(),
                ReportsDetailFragment().apply {
                    arguments = bundleOf("FILE" to file)
                },
                R.id.contentFrameLayout
            )
            viewModel.notificationService.showNotification(requireActivity(), NotificationHelper.NotificationStyle.SUCCESS, R.string.ekip_export_settings_completed_message, NotificationHelper.NotificationDuration.SHORT)
        } else {
            viewModel.notificationService.showNotification(requireActivity(), NotificationHelper.NotificationStyle.ERROR, R.string.ekip_export_settings_error_message, NotificationHelper.NotificationDuration.SHORT)
        }
    }

    private fun updateProgress(pagesTotal: Int, pagesDone: Int, pageName: String) {
        // Example: onProgress("Page", 3, 10) arrives here as pagesTotal 10 and pagesDone 3, so the
        // bar shows 3 of 10 and the counter string is formatted with 3, then 10.
        binding.updateProgressBar.max = pagesTotal
        binding.updateProgressBar.progress = pagesDone
        binding.updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
        binding.updateProgressTextView.text = String.format(
            getString(R.string.ekip_export_settings_progress_items),
            pagesDone,
            pagesTotal
        )
    }

    private inner class BackPressCallback : OnBackPressedCallback(false) {
        /**
         * The empty body means that, while enabled, the back press is swallowed so the user cannot
         * leave mid-export.
         */
        override fun handleOnBackPressed() {
//            IGNORE BACK
        }
    }

    override fun onProgress(pageName: String, progress: Int, max: Int) {
        // Reorders the arguments into updateProgress's (total, done, name) order and runs it on
        // the main thread, since the caller's thread is not assumed.
        mainHandler.post {
            updateProgress(max, progress, pageName)
        }
    }

    override fun onExportFinished(result: String) {
        // Posted so the binding and fragment calls in onExportResult run on the main thread.
        mainHandler.post {
            onExportResult(result)
        }
    }

}
