/*
 * Hosts the screen that exports the connected Ekip device's settings to a file and shows the
 * export's progress. A click on the export button swaps the file-info layout for the loading
 * layout, builds an ExportSettingsTask from the injected services, and starts it with a file name
 * taken from the shared view model's settings. The task reports back through the
 * ExportProgressListener callbacks, which move to the main thread before they touch any view. A
 * "Success" result opens the file manager and shows a success notification; any other result shows
 * an error notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.export.ExportProgressListener
import app.meter.ScanCallback2
import app.task.ExportSettingsTask
import tracking.AppUsageTracker
import app.ui.binding.ExportSettingsBinding
import app.util.makeClickable
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceFileManager
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject

/***
 * The fragment to export Ekip settings to file
 */
@AndroidEntryPoint
class SettingsExportFragment : Hilt_SettingsExportFragment<ExportSettingsBinding>(), ExportProgressListener {

    /**
     * The six injected services from here through ekipConfigDateTimeService are only handed to the
     * ExportSettingsTask constructor in onExportClick; the fragment calls nothing on them itself.
     */
    @Inject
    lateinit var ruleEvaluatorService: RuleVisitor

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var ssoAuthService: FileStore

    @Inject
    lateinit var securityService: ByteCodec

    @Inject
    lateinit var ekipConfigDateTimeService: ScanCallback2

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Activity-scoped, so this screen reads the same device settings and notification service as
     * the settings page that opened it.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    // region - Onclick Listeners

    private fun onExportClick(view: View) {
        // Show progress bar
        binding.exportLoadingLayout.visibility = View.VISIBLE
        // The two layouts are toggled as a pair, and onExportResult reverses this swap when the
        // task ends.
        binding.exportFileInfoLayout.visibility = View.GONE

        val text = getString(R.string.ekip_export_settings_start_message)
        binding.updateLogTextView.text = text

        // Start export process
        val task = ExportSettingsTask(requireContext(), this, ruleEvaluatorService, variableFetcherService, deviceService, ssoAuthService, securityService, ekipConfigDateTimeService)

        // The output name is computed at click time from the device settings currently held by the
        // view model.
        val filePath: String = DeviceFileManager.settingsFileName(viewModel.deviceService.settings)

        // The file name and the fixed "ekip_configuration" string are the task's arguments;
        // progress and the final result come back through onProgress and onExportFinished.
        task.execute(filePath, "ekip_configuration")
     }

    private fun onExportResult(result: String) {
        // Hide progress bar
        binding.exportLoadingLayout.visibility = View.GONE
        binding.exportFileInfoLayout.visibility = View.VISIBLE

        // Only the exact string "Success" counts as success, so any other result, including an
        // empty one, takes the error branch.
        if (result == "Success") {
            FragmentHelper.showFragment(requireActivity(), FileManagerFragment(), R.id.contentFrameLayout)

            viewModel.notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.SUCCESS,
                R.string.ekip_export_settings_completed_message,
                NotificationHelper.NotificationDuration.SHORT
            )
        }
        else {
            viewModel.notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.ERROR,
                R.string.ekip_export_settings_error_message,
                NotificationHelper.NotificationDuration.SHORT
            )
        }
    }

    // endregion

    // region - Handle Progress

    private fun updateExportProgress(max: Int, progress: Int, pageName: String) {
        // Update progress bar
        binding.updateProgressBar.max = max
        // Max is set before progress so the bar's new range is already in place; for example, max
        // 10 with progress 3 fills three tenths of the bar.
        binding.updateProgressBar.progress = progress

        // Update update text view
        val text = getString(R.string.ekip_export_settings_progress_page, pageName)
        binding.updateLogTextView.text = text

        // Update progress log
        val progressText = getString(R.string.ekip_export_settings_progress_items)
        // The resource's placeholders receive progress and then max, so with 3 of 10 items done, 3
        // is inserted before 10.
        val formattedText = String.format(progressText, progress, max)
        binding.updateProgressTextView.text = formattedText
    }

    // endregion

    // region - Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The non-null assertion throws if the base class returns no view.
        val clickableRootView = rootView!!.makeClickable()

        // Track current page and activity
        appUsageTracker.trackPage("ekip/export_settings", SettingsExportFragment::class.java.simpleName)

        // Action Bar
        setTitleText(getString(R.string.ekip_screen_title_configuration_export_settings, viewModel.deviceService.settings.deviceName))
        actionBarVisible = true

        // Progress bar layout
        binding.exportFileInfoLayout.visibility = View.VISIBLE
        // The screen starts in the same layout state that onExportResult leaves behind: file info
        // shown and loading hidden.
        binding.exportLoadingLayout.visibility = View.GONE

        // Setup click listener
        binding.exportButton.setOnClickListener { onExportClick(it) }

        return clickableRootView
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ExportSettingsBinding {
        // The non-null assertion on container means inflation throws when the fragment has no
        // parent view group.
        return ExportSettingsBinding.inflate(inflater, container!!, false)
    }

    // endregion

    // region - Export Progress Listener
    override fun onProgress(pageName: String, progress: Int, max: Int) {
        // Progress may be reported off the main thread, so the update is posted to the main
        // looper. The check skips the update if the view was destroyed or the fragment detached
        // before the post runs. The arguments are reordered to match updateExportProgress's max,
        // progress, pageName order.
        Handler(Looper.getMainLooper()).post(Runnable {
            if (view != null && isAdded) this.updateExportProgress(max, progress, pageName)
        })
    }

    override fun onExportFinished(result: String) {
        // The result takes the same main-thread hop and lifecycle check, so a result that arrives
        // after the user has left the screen is dropped and no notification appears.
        Handler(Looper.getMainLooper()).post(Runnable {
            if (view != null && isAdded) this.onExportResult(result)
        })
    }

    // endregion

}
