/*
 * Lets the user name and start a report export for the connected device, then shows its progress
 * and result. onCreateView shows the file-info form with a suggested name and wires the export
 * button. A click swaps the form for the loading layout and starts the view model's report task
 * with the shared progress handler. The handler moves each task callback to the main thread,
 * updates the progress views, and on finish restores the form and either opens the saved report or
 * shows an error notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.report

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment
import app.ui.binding.ReportExportBinding
import app.export.ExportProgressListener
import app.util.makeClickable
import it.abb.ekipconnect.R
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import device.config.DeviceFileManager
import device.config.FragmentHelper

class ReportExportFragment : Hilt_ReportExportFragment<ReportExportBinding>() {

    /**
     * Scoped to the activity, so the device service, tracker, notification service and
     * createReportTask are shared with other fragments of that activity.
     */
    private val deviceViewModel: SmrDeviceViewModel by activityViewModels()

    /**
     * Created on the first click and reused after that, so every export started here reports to
     * the same handler.
     */
    private val exportListener by lazy { ExportProgressHandler() }
    private val exportClickListener by lazy { ExportButtonClickListener() }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ReportExportBinding {
        return ReportExportBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        deviceViewModel.appUsageTracker.trackPage("smr/export_report", ReportExportFragment::class.java.simpleName)

        val deviceSettings = deviceViewModel.smrDeviceService.deviceSettings
        setTitleText(getString(R.string.ekip_screen_title_configuration_export_settings, deviceSettings.deviceLinkVersion))
        actionBarVisible = true

        // The fragment starts in form mode; the click and the finish callback swap these two
        // layouts back and forth.
        binding.exportFileInfoLayout.visibility = View.VISIBLE
        binding.exportLoadingLayout.visibility = View.GONE
        // The suggested name comes from the device settings. The field is read again at click time
        // as the export name, and again on success to find the saved file.
        binding.reportNameEditText.setText(DeviceFileManager.reportNameForDevice(deviceSettings))
        binding.exportButton.setOnClickListener(exportClickListener)

        return rootView
    }

    // Receives callbacks from the export task and updates the views on the main thread.
    inner class ExportProgressHandler: ExportProgressListener {

        /**
         * Bound to the main looper, so posted blocks run on the UI thread whichever thread the
         * task calls back from.
         */
        private val mainHandler: Handler  by lazy { Handler(Looper.getMainLooper()) }

        override fun onProgress(pageName: String, itemsProcessed: Int, totalItems: Int) {
            this.mainHandler.post { showProgress(totalItems, itemsProcessed, pageName) }
        }

        override fun onExportFinished(exportResult: String) {
            this.mainHandler.post { showExportResult(exportResult) }
        }

        private fun showProgress(totalItems: Int, itemsProcessed: Int, pageName: String) {
            // A posted block may run after the fragment is detached or its view destroyed, and
            // returning here avoids touching a binding with no view.
            if (!isAdded || this@ReportExportFragment.view == null) return
            binding.updateProgressBar.max = totalItems
            binding.updateProgressBar.progress =itemsProcessed
            binding.updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
            // The format string gets itemsProcessed and then totalItems, so 3 of 10 items are
            // passed as (3, 10), the same numbers the bar uses as progress and max.
            binding.updateProgressTextView.text = String.format(
                getString(R.string.ekip_export_settings_progress_items),
                    itemsProcessed, totalItems)
        }

        private fun showExportResult(exportResult: String) {
            if (!isAdded || this@ReportExportFragment.view == null) return
            binding.exportLoadingLayout.visibility = View.GONE
            binding.exportFileInfoLayout.visibility = View.VISIBLE
            // Only the exact string "Success" counts as success. Any other result, even an empty
            // one, takes the error branch.
            if (exportResult == "Success") {
                // The file is looked up from the name field and the "reports" folder, the same
                // folder passed to the task at click time.
                val localFile = DeviceFileManager.resolveFile(requireContext(),
                        binding.reportNameEditText.text.toString(), "reports", true)
                val reportsDetailFragment = ReportsDetailFragment().apply { arguments = bundleOf("FILE" to localFile) }
                FragmentHelper.showFragment(requireActivity(), reportsDetailFragment, R.id.contentFrameLayout)
                this@ReportExportFragment.deviceViewModel.notificationService.showNotification(requireActivity(), NotificationStyle.SUCCESS, R.string.smr_export_settings_completed_message, NotificationDuration.SHORT)
            } else {
                this@ReportExportFragment.deviceViewModel.notificationService.showNotification(requireActivity(), NotificationStyle.ERROR, R.string.smr_export_settings_error_message, NotificationDuration.SHORT)
            }
        }
    }

    private inner class ExportButtonClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // Only the export button is handled. A null view or any other id does nothing.
            when (view?.id) {
                R.id.exportButton -> {
                    binding.exportLoadingLayout.visibility = View.VISIBLE
                    binding.exportFileInfoLayout.visibility = View.GONE
                    binding.updateLogTextView.text = getString(R.string.ekip_export_settings_start_message)
                    val deviceConfiguration = deviceViewModel.smrDeviceService.deviceSettings
                    deviceViewModel.appUsageTracker.trackEvent("device_${deviceConfiguration.deviceType}", "tap", "create_report")
                    deviceViewModel.createReportTask(exportListener).execute(binding.reportNameEditText.text.toString(), "reports")
                }
            }
        }

    }

}
