/*
 * Starts a firmware recovery on the connected BLE service and shows its progress. When the view is
 * created, the fragment records the screen, sets the title and registers itself as the service's
 * OTA listener. It then picks the stack and application files from four private directories and,
 * if they match, calls setupOta. Each status callback is posted to the main thread to update the
 * log text and progress bars. On END it reports the result, and on success it clears the back
 * stack and resets OTA. When the view is destroyed, a no-op listener replaces this one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.OtaRecoverBinding
import ble.device.BleDeviceInfo.FirmwareUpdateStep
import dagger.hilt.android.AndroidEntryPoint
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import listeners.OtaStatusListener
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import device.config.FirmwareFileFinder
import device.config.FragmentHelper
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import tracking.AppUsageTracker

/**
 * Hilt fills the four injected lateinit fields before the view is created, so onCreateView and
 * later callbacks can use them without null checks.
 */
@AndroidEntryPoint
class OTARecoverFragment : Hilt_OTARecoverFragment<OtaRecoverBinding>(), OtaStatusListener {

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Passing false keeps the inflated root out of container here, because the fragment framework
     * adds a fragment's view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OtaRecoverBinding {
        return OtaRecoverBinding.inflate(inflater, container, false)
    }

    /**
     * Both the base view and connectionService.service are forced with !!, so a null view or an
     * unbound service throws here. The title falls back to "OTA device" when there is no session
     * or the session has no name.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().apply {
        appUsageTracker.trackScreen(
            "recover_ota_device",
            OTARecoverFragment::class.java.simpleName
        )
        setTitleText(
            getString(
                R.string.ota_recover_title,
                deviceService.getSession(connectionService)?.deviceName ?: "OTA device"
            )
        )
        connectionService.service!!.run {
            // This flag sets isOtaRestarting and widens the name check. For example, on a
            // dongle-only device whose name is not "OTA", integrated and isOtaDeviceName are both
            // false, so checkFileName is false and findFile takes the last listed update file.
            val integrated = !this@OTARecoverFragment.deviceService.settings.isDongleOnly()
            // This falls back to false when the fragment has no arguments or no "dongle" key.
            val isDongle = arguments?.getBoolean("dongle", false) ?: false
            val context = requireContext()
            // The listener is registered before the status and files are set, so every later
            // status change reaches onStatusChanged.
            setOtaProgressListener(this@OTARecoverFragment)
            isOtaRestarting = integrated
            otaStatus = FirmwareUpdateStep.UNDEFINED
            // Each directory array lists the dongle directory before the integrated one. The
            // result, which may be null, is stored in stackFileName.
            setStackFile(
                context, arrayOf(
                    context.getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                    context.getDir("ota_integrated_stack", Context.MODE_PRIVATE).path
                ),
                integrated = isDongle,
                checkFileName = integrated || isOtaDeviceName
            )
            setApplicationFile(
                context, arrayOf(
                    context.getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                    context.getDir("ota_integrated_app", Context.MODE_PRIVATE).path
                ),
                integrated = isDongle,
                checkFileName = integrated || isOtaDeviceName
            )
            // The consistency check uses the same name-check flag as the file search. On a
            // mismatch only a short warning is shown, and setupOta is not called, so no upload
            // starts from this screen.
            if (!areStackAndAppFilesConsistent(integrated || isOtaDeviceName)) {
                notificationService.showNotification(
                    requireActivity(),
                    NotificationHelper.NotificationStyle.WARNING,
                    R.string.toast_ota_update_app_stack_error_message,
                    NotificationHelper.NotificationDuration.SHORT
                )
            } else {
                // setupOta gets the app assets and all four directories, with both stack
                // directories first and both application directories after them.
                setupOta(
                    context.assets,
                    arrayOf(
                        context.getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                        context.getDir("ota_integrated_stack", Context.MODE_PRIVATE).path,
                        context.getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                        context.getDir("ota_integrated_app", Context.MODE_PRIVATE).path
                    )
                )
            }
        }
    }

    /**
     * The listener is replaced with an empty one rather than left in place, so later status
     * changes from the service no longer touch this fragment's binding. The safe call skips this
     * when the service is already gone.
     */
    override fun onDestroyView() {
        connectionService.service?.setOtaProgressListener(object : OtaStatusListener {
            override fun onStatusChanged(
                status: FirmwareUpdateStep,
                maxFrames: Int,
                currentFrame: Int,
                fileName: String,
                error: Boolean
            ) {}
        })
        super.onDestroyView()
    }

    override fun onStatusChanged(
        status: FirmwareUpdateStep,
        maxFrames: Int,
        currentFrame: Int,
        fileName: String,
        error: Boolean
    ) {
        // Views may only be changed on the main thread, so the update is posted. The view check
        // drops updates that run after the view has been destroyed, which can happen between the
        // post and its execution.
        Handler(Looper.getMainLooper()).post {
            if (view == null) return@post
            when (status) {
                FirmwareUpdateStep.BEGIN -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_start)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }
                FirmwareUpdateStep.UPLOAD_STACK,
                FirmwareUpdateStep.UPLOAD_APPLICATION -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_updating)
                    binding.updateLogProgressBar.visibility = View.GONE
                    // With maxFrames 200 and currentFrame 50, the bar is a quarter full and the
                    // text is formatted with 50 and 200 in the ota_update_progress pattern.
                    binding.updateProgressBar.max = maxFrames
                    binding.updateProgressBar.progress = currentFrame
                    binding.updateProgressTextView.text = String.format(getString(R.string.ota_update_progress), currentFrame, maxFrames)
                }
                FirmwareUpdateStep.REBOOT_FOR_APPLICATION -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_rebooting)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }
                FirmwareUpdateStep.ENDING -> {
                    binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_finishing)
                    binding.updateLogProgressBar.visibility = View.VISIBLE
                }
                FirmwareUpdateStep.END -> {
                    binding.updateLogProgressBar.visibility = View.GONE
                    if (error) {
                        // The event category is "device_" followed by the settings typeId, and the
                        // label is the outcome prefix plus the file name, for example "error_"
                        // plus the failed file's name.
                        appUsageTracker.trackEvent("device_${this@OTARecoverFragment.deviceService.settings.typeId}", "firmware_recover", "error_$fileName")
                        binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_error)
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.WARNING,
                            R.string.toast_ota_update_error_message,
                            NotificationHelper.NotificationDuration.SHORT
                        )
                    } else {
                        appUsageTracker.trackEvent("device_${this@OTARecoverFragment.deviceService.settings.typeId}", "firmware_recover", "success_$fileName")
                        binding.updateLogTextView.text = getString(R.string.ota_firmware_update_status_complete)
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.SUCCESS,
                            R.string.toast_ota_update_success_message,
                            NotificationHelper.NotificationDuration.SHORT
                        ) {
                            FragmentHelper.clearBackStack(requireActivity())
                            connectionService.service!!.resetOta()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /** A device that restarted in its loader advertises the name "OTA". */
    private val BLEService.isOtaDeviceName: Boolean
        get() = getDeviceInfo()?.deviceName.equals("ota", true)

    /**
     * This stores findFile's stack result, null when nothing is found, in the service's
     * stackFileName.
     */
    private fun BLEService.setStackFile(context: Context, directories: Array<String>, integrated: Boolean, checkFileName: Boolean) {
        stackFileName = findFile(context, directories, integrated, checkFileName, true)
    }

    /**
     * This stores findFile's non-stack result, null when nothing is found, in the service's
     * appFileName.
     */
    private fun BLEService.setApplicationFile(context: Context, directories: Array<String>, integrated: Boolean, checkFileName: Boolean) {
        appFileName = findFile(context, directories, integrated, checkFileName, false)
    }

    /**
     * With [checkFileName] only the file of the known firmware name is taken, else the last update
     * file listed for the family.
     */
    private fun findFile(context: Context, directories: Array<String>, isDongle: Boolean, checkFileName: Boolean, stack: Boolean): String? {
        // The power-meter setting selects which firmware family the finder searches.
        val isM4m = this@OTARecoverFragment.deviceService.settings.isPowerMeter()
        return when {
            // Empty entries are skipped. If the list is empty or holds only empty names, the
            // result is null.
            !checkFileName -> FirmwareFileFinder.listUpdateFiles(context, directories, isM4m, isDongle, stack).lastOrNull { it.isNotEmpty() }
            stack -> FirmwareFileFinder.findStackFilePath(context, directories, isDongle, isM4m)
            else -> FirmwareFileFinder.findMatchingFilePath(context, directories, isDongle, isM4m)
        }
    }
}
