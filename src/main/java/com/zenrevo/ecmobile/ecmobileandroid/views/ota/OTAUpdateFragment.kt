/*
 * Lets the user pick a stack firmware file and an application firmware file, start an over-the-air
 * update through the BLE service, and follow its progress. On view creation the fragment registers
 * itself as the service's OTA progress listener and fills two spinners from private app
 * directories. Each spinner writes its choice into the service's stackFileName and appFileName,
 * and those two values decide whether the start button is enabled. startUpdate checks that the
 * pair is consistent, hands all four directories to setupOta and swaps the layouts. After that,
 * onStatusChanged drives the progress views and reports the outcome when the END step arrives.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ble.device.BleDeviceInfo.FirmwareUpdateStep
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.OtaUpdateBinding
import app.services3.DeviceEventListener
import device.config.FirmwareFileFinder
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import listeners.OtaStatusListener
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import tracking.AppUsageTracker
import app.util.makeClickable
import app.util.setGone

/**
 * Implementing OtaStatusListener is what lets the BLE service call onStatusChanged once this
 * instance is registered in onCreateView.
 */
@AndroidEntryPoint
class OTAUpdateFragment : Hilt_OTAUpdateFragment<OtaUpdateBinding>(), OtaStatusListener {

    /**
     * The nullable service behind this handler holds the shared OTA state (file names, otaStatus).
     * Every access goes through ?., so with no service those calls simply do nothing.
     */
    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var notificationService: NotificationHelper

    /**
     * Used here only to be cleared in onResume.
     */
    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super.onCreateView returns a nullable View, which is asserted non-null with !! before
        // makeClickable is applied.
        val root = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        appUsageTracker.trackScreen("firmware_update", OTAUpdateFragment::class.java.simpleName)

        setTitleText(getString(R.string.ota_update_title))

        // The same flag is passed to both file listings and to the consistency check in
        // startUpdate, so all three see the same mode.
        val advancedMode = deviceService.settings.isPowerMeter()

        // Registering before any update can start ensures the first BEGIN callback reaches this
        // fragment.
        connectionService.service?.setOtaProgressListener(this)
        // The status is reset on every view creation, except when returning from a reboot for
        // application, so the automatic restart below can continue the update.
        if (connectionService.service?.otaStatus != FirmwareUpdateStep.REBOOT_FOR_APPLICATION) {
            connectionService.service?.otaStatus = FirmwareUpdateStep.UNDEFINED
        }

        // The progress layout stays hidden until a BEGIN callback arrives or startUpdate shows it.
        binding.updateLayout.visibility = View.GONE

        val adapterFileListStack = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            ArrayList()
        )

        val context = requireContext()
        // Context.getDir creates the directory if it does not exist, so listing an empty new
        // directory is a normal case.
        val dongleStackDir = context.getDir("ota_dongle_stack", Context.MODE_PRIVATE)
        val integratedStackDir = context.getDir("ota_integrated_stack", Context.MODE_PRIVATE)

        val stackDirectories = arrayOf(
            dongleStackDir.path,
            integratedStackDir.path
        )

        // A null result leaves the spinner empty, and no selection callback fires for an empty
        // adapter. The stack listing passes true as its last argument and the app listing passes
        // false.
        val files = FirmwareFileFinder.listUpdateFiles(context, stackDirectories, advancedMode, false, true)
        files?.let { adapterFileListStack.addAll(it) }

        binding.stackFileSpinner.adapter = adapterFileListStack
        binding.stackFileSpinner.isEnabled = true
        // The button is enabled only when both names are non-empty. For example, with stack
        // "a.bin" selected and appFileName still null, the button stays disabled.
        binding.stackFileSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast holds because the adapter is built from String items only.
                val fileName = binding.stackFileSpinner.selectedItem as String
                connectionService.service?.stackFileName = fileName

                binding.startUpdateButton.isEnabled = !TextUtils.isEmpty(connectionService.service?.stackFileName) && !TextUtils.isEmpty(connectionService.service?.appFileName)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                connectionService.service?.stackFileName = null

                binding.startUpdateButton.isEnabled = false
            }
        }

        val adapterFileListApp = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            ArrayList()
        )

        val dongleAppDir = context.getDir("ota_dongle_app", Context.MODE_PRIVATE)
        val integratedAppDir = context.getDir("ota_integrated_app", Context.MODE_PRIVATE)

        val appDirectories = arrayOf(
            dongleAppDir.path,
            integratedAppDir.path
        )

        // Same listing as for the stack files, but over the two app directories and with false as
        // the last argument.
        val appFiles = FirmwareFileFinder.listUpdateFiles(context, appDirectories, advancedMode, false, false)
        appFiles?.let { adapterFileListApp.addAll(it) }

        binding.appFileSpinner.adapter = adapterFileListApp
        binding.appFileSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val fileName = binding.appFileSpinner.selectedItem as String
                connectionService.service?.appFileName = fileName

                binding.startUpdateButton.isEnabled = !TextUtils.isEmpty(connectionService.service?.stackFileName) && !TextUtils.isEmpty(connectionService.service?.appFileName)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                connectionService.service?.appFileName = null

                binding.startUpdateButton.isEnabled = false
            }
        }

        binding.startUpdateButton.setGone(deviceService.settings.isAvailable())

        binding.startUpdateButton.setOnClickListener {
            appUsageTracker.trackEvent("device_" + deviceService.settings.typeId, "tap", "firmware_update")

            startUpdate(advancedMode)
        }

        // A non-empty value in either argument starts the update straight away without a tap. Both
        // names are copied into the service, even when one of them is null.
        val lastStackFileName = arguments?.getString("lastStackNameFile")
        val lastAppFileName = arguments?.getString("lastAppNameFile")

        if (!TextUtils.isEmpty(lastStackFileName) || !TextUtils.isEmpty(lastAppFileName)) {
            connectionService.service?.stackFileName = lastStackFileName
            connectionService.service?.appFileName = lastAppFileName
            startUpdate(advancedMode)
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the fragment returns to the foreground, not only on first display.
        m4mConfigDateTimeService.clear()
    }

    /**
     * Called by the base class to build the binding. The view is inflated without being attached
     * to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        OtaUpdateBinding.inflate(inflater, container, false)

    override fun onStatusChanged(
        status: FirmwareUpdateStep,
        max: Int,
        progress: Int,
        fileName: String,
        hasError: Boolean
    ) {
        // Each branch touches views and resources, so it must run on the main looper. A callback
        // arriving after the view is destroyed is ignored.
        Handler(Looper.getMainLooper()).post { // Update the UI on the main thread
            // The check stops binding and requireActivity from being used after the fragment has
            // lost its view or activity.
            if (view == null || activity == null) return@post
            when (status) {
                FirmwareUpdateStep.BEGIN -> {
                    binding.firmwareSelectionLayout.visibility = View.GONE
                    binding.updateLayout.visibility = View.VISIBLE
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_start)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }

                // Both upload phases share one bar and one label. For example, progress 40 and max
                // 200 give bar.max=200 and bar.progress=40, and the label is formatted from
                // ota_update_progress with 40 and 200.
                FirmwareUpdateStep.UPLOAD_STACK,
                FirmwareUpdateStep.UPLOAD_APPLICATION -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_updating)

                    binding.updateLogProgressBar.visibility = View.GONE
                    binding.updateProgressBar.max = max
                    binding.updateProgressBar.progress = progress
                    binding.updateProgressTextView.text = String.format(getString(R.string.ota_update_progress), progress, max)
                }

                // The spinner-style bar is shown again, without changing the numeric bar, while
                // the device restarts.
                FirmwareUpdateStep.REBOOT_FOR_APPLICATION -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_rebooting)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }

                FirmwareUpdateStep.ENDING -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_finishing)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }

                // Either outcome brings the file selection back. hasError decides the tracking
                // label, "error_" or "success_" followed by fileName, as well as the notification
                // style and text.
                FirmwareUpdateStep.END -> {
                    binding.firmwareSelectionLayout.visibility = View.VISIBLE
                    binding.updateLayout.visibility = View.GONE

                    if (hasError) {
                        appUsageTracker.trackEvent("device_" + deviceService.settings.typeId, "firmware_recover", "error_$fileName")

                        binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_error)

                        notificationService.showNotification(requireActivity(), NotificationStyle.WARNING, R.string.toast_ota_update_error_message, NotificationDuration.SHORT)
                    } else {
                        appUsageTracker.trackEvent("device_" + deviceService.settings.typeId, "firmware_recover", "success_$fileName")

                        binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_complete)

                        // The lambda given to showNotification resets the service's OTA state and
                        // clears the back stack. Only the success path passes it.
                        notificationService.showNotification(requireActivity(), NotificationStyle.SUCCESS, R.string.toast_ota_update_success_message, NotificationDuration.SHORT) {
                            this@OTAUpdateFragment.connectionService.service?.resetOta()
                            FragmentHelper.clearBackStack(requireActivity())
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Called from the start button and from the restart-by-arguments path. In both cases the file
     * names must already be set on the service.
     */
    private fun startUpdate(advancedMode: Boolean) {
        // If the service is null, the warning is shown.
        if (connectionService.service?.areStackAndAppFilesConsistent(advancedMode) == true) {
            if (connectionService.service?.otaStatus != FirmwareUpdateStep.REBOOT_FOR_APPLICATION) {
                connectionService.service?.otaStatus = FirmwareUpdateStep.UNDEFINED // Not reset if we come back from rebooting for application
            }

            val context = requireContext()

            // Init OTA service with firmware files
            connectionService.service?.setupOta(
                requireContext().assets,
                arrayOf(context.getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                    context.getDir("ota_integrated_stack", Context.MODE_PRIVATE).path,
                    context.getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                    context.getDir("ota_integrated_app", Context.MODE_PRIVATE).path)
            )

            // The layouts are swapped immediately, so the progress area is visible even before the
            // service reports BEGIN.
            binding.firmwareSelectionLayout.visibility = View.GONE
            binding.updateLayout.visibility = View.VISIBLE
        } else {
            // Reached when the check returns false or null, meaning the files are inconsistent or
            // there is no service.
            notificationService.showNotification(requireActivity(), NotificationStyle.WARNING, R.string.toast_ota_update_app_stack_error_message, NotificationDuration.SHORT)
        }
    }
}
