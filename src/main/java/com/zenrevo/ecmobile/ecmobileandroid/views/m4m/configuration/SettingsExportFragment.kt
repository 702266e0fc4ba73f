/*
 * Exports the connected device's settings to a file with a ConfigExportTask and shows the task's
 * progress on screen. onCreateView sets the title and wires the export button, which swaps the
 * info layout for the loading layout and starts a new task with this fragment as its
 * ExportProgressListener and all the injected services. The task reports back through onProgress
 * and onExportFinished. Both callbacks post their work to the main looper and skip it when the
 * fragment is no longer added or has no view. A finished export restores the info layout; the
 * exact result "Success" opens the file manager with a success notification, and any other result
 * shows an error notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.export.ConfigExportTask
import app.services3.BleGateway
import app.services3.DeviceController
import app.services3.DeviceEventListener
import app.services3.DeviceListSource
import app.ui.binding.M4mExportSettingsBinding
import app.util.makeClickable
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceFileManager
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.export.ExportProgressListener
import tracking.AppUsageTracker

@AndroidEntryPoint
class SettingsExportFragment : Hilt_SettingsExportFragment<M4mExportSettingsBinding>(), ExportProgressListener {
    @Inject
    lateinit var ruleEvaluatorService: RuleVisitor

    @Inject
    lateinit var variableFetcherService: RuleCopier

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var ssoAuthService: FileStore

    @Inject
    lateinit var securityService: ByteCodec

    @Inject
    lateinit var m4mConfigAlarmService: BleGateway

    @Inject
    lateinit var m4mConfigCommunicationService: DeviceListSource

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var m4mConfigImportExportService: DeviceController

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): M4mExportSettingsBinding = M4mExportSettingsBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().apply {
        appUsageTracker.trackScreen("m4m/export_settings", SettingsExportFragment::class.java.simpleName)

        // The title resource is formatted with the connected device's name.
        val title =
            getString(
                R.string.ekip_screen_title_configuration_export_settings,
                deviceService.settings.deviceName,
            )
        setTitleText(title)
        actionBarVisible = true
        with(binding) {
            // Initial state: file info visible and loading hidden; the button click reverses this,
            // and onExportFinished restores it.
            exportFileInfoLayout.visibility = View.VISIBLE
            exportLoadingLayout.visibility = View.GONE

            exportButton.setOnClickListener {
                exportLoadingLayout.visibility = View.VISIBLE
                exportFileInfoLayout.visibility = View.GONE
                updateLogTextView.text =
                    getString(R.string.ekip_export_settings_start_message)

                // A new task is built on each tap; its arguments are the settings file name
                // derived from the device settings and the fixed string "m4m_configuration".
                ConfigExportTask(
                    requireContext(),
                    this@SettingsExportFragment,
                    ruleEvaluatorService,
                    variableFetcherService,
                    deviceService,
                    ssoAuthService,
                    securityService,
                    m4mConfigAlarmService,
                    m4mConfigCommunicationService,
                    m4mConfigDateTimeService,
                    m4mConfigImportExportService,
                ).execute(
                    DeviceFileManager.settingsFileName(deviceService.settings),
                    "m4m_configuration",
                )
            }
        }
    }

    /**
     * Takes max before progress, the reverse of onProgress's order. Example: max 20, progress 5
     * and page "Alarms" set the bar to 5 of 20, put the page name into the log text and pass 5 and
     * 20, in that order, to the items format string.
     */
    private fun updateProgress(
        max: Int,
        progress: Int,
        pageName: String,
    ) = with(binding) {
        updateProgressBar.max = max
        updateProgressBar.setProgress(progress)
        updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
        updateProgressTextView.text =
            String.format(
                getString(R.string.ekip_export_settings_progress_items),
                progress,
                max,
            )
    }

    // ExportProgressListener
    override fun onProgress(
        pageName: String,
        progress: Int,
        max: Int,
    ) {
        // Posting to the main looper makes the view updates run on the main thread, whichever
        // thread calls the listener.
        Handler(Looper.getMainLooper()).post {
            // Progress can arrive after the user has left the screen; then the update is dropped.
            if (!isAdded || view == null) return@post
            updateProgress(max, progress, pageName)
        }
    }

    override fun onExportFinished(result: String) {
        Handler(Looper.getMainLooper()).post {
            // Same guard as onProgress: no layout change, navigation or notification happens once
            // the fragment is detached.
            if (!isAdded || view == null) return@post
            with(binding) {
                exportLoadingLayout.visibility = View.GONE
                exportFileInfoLayout.visibility = View.VISIBLE
            }
            // Only this exact, case-sensitive string counts as success; any other result,
            // including an empty one, takes the error branch.
            if (result == "Success") {
                // The file manager replaces the content in contentFrameLayout, where the exported
                // file can then be found.
                FragmentHelper.showFragment(
                    requireActivity(),
                    FileManagerFragment(),
                    R.id.contentFrameLayout,
                )
                notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.SUCCESS,
                    R.string.ekip_export_settings_completed_message,
                    NotificationHelper.NotificationDuration.SHORT,
                )
            } else {
                notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.ERROR,
                    R.string.ekip_export_settings_error_message,
                    NotificationHelper.NotificationDuration.SHORT,
                )
            }
        }
    }
}
