package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import app.device.contract.NotificationHelper
import app.ui.binding.SmrDashboardBinding
import app.util.encryptedPreferences
import app.util.makeClickable
import app.util.setGone
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.report.ReportExportFragment
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import android.graphics.PointF
import it.abb.ekipconnect.R
import javax.inject.Inject
import services.AlarmEventSource
import services.SmrDeviceService
import services.SmrSecurityService
import tracking.AppUsageTracker
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment<SmrDashboardBinding>() {

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    @Inject
    lateinit var smrConfigImportExportService: AlarmEventSource

    @Inject
    lateinit var smrSecurityService: SmrSecurityService

    /**
     * Lazy because requireContext() throws until the fragment is attached, so the first use must
     * come after attach.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }
    /**
     * Bound to the main looper so the delayed password step in onSecurityClick runs on the UI
     * thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val reportExportClickListener = ReportExportClickListener()

    /**
     * Non-null once createJob has built a tutorial; isJobEnabled uses it so a second tutorial is
     * not built.
     */
    private var tutorial: MaterialTapTargetSequence? = null

    /**
     * Inflates the binding object for the views of the fragment.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrDashboardBinding {
        return SmrDashboardBinding.inflate(inflater, container, false)
    }

    /**
     * Finishes the tutorial.
     *
     * @param saveTutorialDone whether the tutorial is stored as done
     */
    protected fun finishTutorial(saveTutorialDone: Boolean) {

        // Only a completed tutorial clears the flag; a stop from onStop leaves it true, so the
        // tutorial is offered again next time.
        if (saveTutorialDone) {
            preferences.edit()
                .putBoolean("isSMRTutorialActive", false)
                .apply()
        }

        // Re-enables the read button that createJob disabled, whether or not the tutorial
        // completed.
        binding.readButton.isClickable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable().also { view ->

            appUsageTracker.trackScreen("smr/dashboard", DashboardFragment::class.java.simpleName)

            // Taken from parametersLoaded, not from the NFC adapter; it only sets the monitoring
            // section visibility below.
            val isNfcSupported = smrDeviceService.deviceSettings.parametersLoaded

            // Stored on the shared service so its later read and write calls use this adapter;
            // null when the phone has no NFC.
            smrDeviceService.setNfcAdapter(NfcAdapter.getDefaultAdapter(context))

            if (smrDeviceService.getNfcAdapter() == null) {
                // device is not nfc supported
                Toast.makeText(context, R.string.toast_nfc_not_supported_message, Toast.LENGTH_SHORT).show()

                // Without NFC the back stack is cleared, but the listener and visibility setup
                // below still runs on this view.
                FragmentHelper.clearBackStack(requireActivity())
            } else {
                // The adapter is non-null in this branch; a disabled adapter sends the user to the
                // system NFC settings first.
                if (!smrDeviceService.getNfcAdapter()?.isEnabled!!) {
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
            }

            binding.let {

                // The read button goes to onDiscardClick and the write button to onSecurityClick.
                it.configurationImportButton.setOnClickListener(::onSettingsImportClick)
                it.configurationExportButton.setOnClickListener(::onExportClick)
                it.readButton.setOnClickListener(::onDiscardClick)
                it.writeButton.setOnClickListener(::onSecurityClick)
                it.reportExportButton.setOnClickListener(reportExportClickListener)

                // Set the monitoring section visibility
                view.findViewById<LinearLayout>(R.id.fragmentNfcDashboardMonitoring)!!.setGone(isNfcSupported)
            }
        }
    }

    override fun onStop() {
        // Stopping mid-tutorial stops and releases it without marking it done.
        tutorial?.let {
            it.finish()
            it.dismiss()

            finishTutorial(false)
        }

        super.onStop()
    }

    override fun isJobEnabled(): Boolean {
        // Defaults to true, so the tutorial is offered until finishTutorial(true) stores false.
        return tutorial == null && preferences.getBoolean("isSMRTutorialActive", true)
    }

    override fun createJob(): MaterialTapTargetSequence {
        // The read button stays unclickable while the tutorial highlights it; finishTutorial makes
        // it clickable again.
        disableReadButton()

        return DialogHelper.buildFragmentItems(
            this, listOf(
                Triple(R.id.readButton, getString(R.string.onboarding_smr_read_title), getString(R.string.onboarding_smr_read_message))
            ), layout = RectanglePromptFocal().setSize(PointF(140f, 140f)), style = RectanglePromptBackground()
        ) {
            // Runs only when the tutorial completes, so it is stored as done.
            finishTutorial(true)
        }.also {
            // Kept so onStop can stop and release it and isJobEnabled does not build another.
            tutorial = it
        }
    }

    /**
     * Callback for the Settings / import button.
     */
    private fun onSettingsImportClick(sender: View) {
        FragmentHelper.showFragment(requireActivity(), SettingsImportFragment(), R.id.contentFrameLayout)
    }

    /**
     * Callback that starts the export of the configuration of the connected device to an NFC payload
     * that can be imported to other devices.
     */
    private fun onExportClick(sender: View) {

        // Export the configuration
        if (smrConfigImportExportService.exportConfiguration(smrDeviceService, requireContext())) {

            // show a confirmation toast
            notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.SUCCESS,
                R.string.toast_nfc_configuration_export_success_message,
                NotificationHelper.NotificationDuration.VERY_SHORT
            )
        } else {
            notificationService.showNotification(
                requireActivity(),
                NotificationHelper.NotificationStyle.ERROR,
                R.string.toast_nfc_configuration_export_error_message,
                NotificationHelper.NotificationDuration.VERY_SHORT
            )
        }
    }

    /**
     * Callback that starts the reading of the configuration of the device, clearing its changes
     * before.
     */
    private fun onDiscardClick(sender: View) {

        // if the device service has any changes not saved, show dialog asking for permission to discard these changes. If the user
        // clicks YES proceed with clearing cache and starting the NFC Scanner, if no just exit
        if (smrDeviceService.hasUnsavedChanges()) {

            // The read only proceeds after the user confirms; the null negative action leaves the
            // unsaved changes in place.
            DialogHelper.showYesNoDialog(
                requireContext(),
                getString(R.string.dialog_discard_changes_title),
                getString(R.string.dialog_discard_changes_message),
                {
                    // Changes are dropped and pending state cleared before the NFC prompt, so the
                    // new read starts from a clean state.
                    smrDeviceService.discardChanges()
                    smrDeviceService.clearPending()

                    // Start the NFC read for the new configuration
                    notificationService.showNfcPrompt(
                        requireActivity(),
                        null,
                        NotificationHelper.NfcScanState.READY,
                        getString(R.string.notification_nfc_read_ready_title),
                        getString(R.string.notification_nfc_read_ready_description)
                    ) {
                        // The read starts from the prompt callback, not when the dialog closes.
                        smrDeviceService.startNfcRead()
                    }
                },
                null
            )

        } else {

            // With nothing unsaved the dialog is skipped, but pending state is still cleared
            // before reading.
            smrDeviceService.clearPending()

            notificationService.showNfcPrompt(
                requireActivity(),
                null,
                NotificationHelper.NfcScanState.READY,
                getString(R.string.notification_nfc_read_ready_title),
                getString(R.string.notification_nfc_read_ready_description)
            ) {
                smrDeviceService.startNfcRead()
            }
        }
    }

    private fun onSecurityClick(sender: View) {

        if (smrDeviceService.hasPassword()) {
            // clear the pending password from any previous authentication
            smrDeviceService.clearPassword()
        }

        // if the device require authentication proceed with asking for password and authenticate with it.  Then start the NFC scanner
        // and write new settings
        if (smrSecurityService.requiresPassword(smrDeviceService)) {

            // The entered text arrives as it in the confirm callback; the null cancel action
            // leaves no password set.
            DialogHelper.showTextEditDialog(
                requireContext(),
                getString(R.string.dialog_security_password_title),
                "",
                getString(R.string.dialog_security_password_message),
                {

                    // show an indication that the NFC is ready to authenticate
                    notificationService.showNfcPrompt(
                        requireActivity(),
                        null,
                        NotificationHelper.NfcScanState.READY,
                        getString(R.string.notification_nfc_authentication_ready_title),
                        getString(R.string.notification_nfc_authentication_ready_description),
                        null
                    )

                    // delay the NFC authentication shortly after showing the notification
                    handler.postDelayed({

                        // save current password
                        smrDeviceService.setPassword(smrSecurityService, it)

                    }, 500L)
                },
                null
            )
        } else {

            // Prepare the package to write the configuration to
            smrDeviceService.prepareWrite()

            // show an indication that the NFC is ready to write
            notificationService.showNfcPrompt(
                requireActivity(),
                null,
                NotificationHelper.NfcScanState.READY,
                getString(R.string.notification_nfc_write_ready_title),
                getString(R.string.notification_nfc_write_ready_description),
            ) { smrDeviceService.startWrite() }
        }
    }

    /**
     * Paired with finishTutorial, which sets the button clickable again.
     */
    protected fun disableReadButton() {
        binding.readButton.isClickable = false
    }

    /**
     * Implements the listener for the report export.
     */
    private inner class ReportExportClickListener : View.OnClickListener {
        /**
         * The view can be null by the listener signature; null or any other id does nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.reportExportButton -> {
                    FragmentHelper.showFragment(requireActivity(), ReportExportFragment(), R.id.contentFrameLayout)
                }
            }
        }
    }
}
