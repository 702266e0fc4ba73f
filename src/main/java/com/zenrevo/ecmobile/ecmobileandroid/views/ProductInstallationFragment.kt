/*
 * Shows the product installation screen, whose three buttons open the AR viewer, a QR code scanner
 * or the test report, and logs a usage event for the scanner and test report taps. A tap-target
 * onboarding sequence built in createJob makes the buttons unclickable until finishOnboarding
 * runs, either from the sequence's callback or from onStop. Only a completed run stores the
 * preference that stops onboarding from being offered again. A scanned URL comes back through
 * onActivityResult and opens in a Custom Tab with an extra query parameter. While the fragment
 * lives, a broadcast subscription turns AR module events into tracker events and screen views.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import app.ui.binding.ProductInstallationBinding
import app.util.encryptedPreferences
import app.util.hasText
import app.util.makeClickable
import app.util2.DateUtils
import barcode.handler.PlainUrlHandler
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivity
import com.zenrevo.libraries.xt.ar.ArModule
import com.zenrevo.libraries.xt.ar.ipc.LocalBroadcastManager
import com.zenrevo.libraries.xt.ar.ipc.Subscription
import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventRecognizedDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScanArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScreenshotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapSlotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenAccessoryArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDocumentArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenVideoArEvent
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import it.abb.ekipconnect.R
import tracking.AppUsageTracker
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class ProductInstallationFragment : Hilt_ProductInstallationFragment<ProductInstallationBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * Held so onCreateView can drop an earlier subscription before making a new one and onDestroy
     * can release it; null when none is active.
     */
    private var arSubscription: Subscription? = null
    /**
     * Random per fragment instance, so every device-recognized and scan event logged by one
     * instance carries the same id, and a recreated fragment gets a new one.
     */
    private val sessionId = UUID.randomUUID()
    private val clickHandler = ClickHandler()
    /**
     * Non-null only while an onboarding sequence is held; isJobEnabled reads it so a second
     * sequence is not built on top of a running one.
     */
    private var onboardingController: MaterialTapTargetSequence? = null

    /**
     * Lazy because requireContext throws before the fragment is attached, so the first read must
     * happen while attached.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ProductInstallationBinding = ProductInstallationBinding.inflate(layoutInflater, container, false)

    /**
     * Makes the buttons unclickable, then builds one tap-target prompt per button from (view id,
     * title, message) triples. The trailing lambda calls finishOnboarding(true), which restores
     * the buttons and records completion. The sequence is both stored and returned.
     */
    override fun createJob(): MaterialTapTargetSequence? {
        disableButtons()
        onboardingController = DialogHelper.buildFragmentItems(this, listOf(
                Triple(first = R.id.augmentedRealityButton, second = getString(R.string.onboarding_product_installation_augmented_reality_title), third = getString(R.string.onboarding_product_installation_augmented_reality_message)),
                Triple(first = R.id.scanQRCodeButton, second = getString(R.string.onboarding_product_installation_qrcode_title), third = getString(R.string.onboarding_product_installation_qrcode_message)),
                Triple(first = R.id.btn_installation_test_report, second = getString(R.string.onboarding_product_installation_test_report_title), third = getString(R.string.onboarding_product_installation_test_report_message))
        ), CirclePromptBackground(), CirclePromptFocal()) { finishOnboarding(true) }

        return this.onboardingController
    }

    override fun isJobEnabled(): Boolean {
        // The preference defaults to true, so on a first launch, with no value stored, this is
        // true as long as no sequence is held.
        return this.onboardingController == null && this.preferences.getBoolean("isOnboardingProductInstallationActive", true)
    }

    /**
     * complete is true from the sequence callback and false when onStop interrupts; only true
     * writes the flag, so an interrupted run stays eligible next time. Both paths make the buttons
     * clickable again and clear the controller so isJobEnabled can pass again.
     */
    protected fun finishOnboarding(complete: Boolean) {
        if (complete) {
            preferences.edit()
                    .putBoolean("isOnboardingProductInstallationActive", false)
                    .apply()
        }

        binding.apply {
            augmentedRealityButton.isClickable = true
            scanQrButton.isClickable = true
            testReportButton.isClickable = true
        }

        onboardingController = null
    }

    protected fun disableButtons() {
        binding.apply {
            augmentedRealityButton.isClickable = false
            scanQrButton.isClickable = false
            testReportButton.isClickable = false
        }
    }

    /**
     * Handles only the scanner's request code and passes every other code to super; a cancelled
     * scan or missing data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (INNER_BARCODE_RESULT_CODE == requestCode) {

            if (Activity.RESULT_OK == resultCode && data != null) {
                val url = data.getStringExtra("QRCODE.URL")
                val UrlWithParams = Uri.parse(url ?: "").buildUpon().appendQueryParameter("app", "epic").build()

                // A missing or blank URL gets a short error toast instead of a browser launch.
                if (url.hasText()) {
                    CustomTabsIntent.Builder().build().launchUrl(requireContext(), UrlWithParams)
                } else {
                    Toast.makeText(requireContext(), "Error on data", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.logScreen("product_installation", this::class.java.simpleName)
        setTitleRes(R.string.product_installation_title)

        binding.apply {
            augmentedRealityButton.setOnClickListener(clickHandler)
            scanQrButton.setOnClickListener(clickHandler)
            testReportButton.setOnClickListener(clickHandler)
        }

        // Drops any earlier subscription first, so a recreated view does not leave two receivers
        // that would log every AR event twice.
        arSubscription?.let { LocalBroadcastManager.unsubscribe(it) }
        // The event arrives as a Serializable extra read as ArEvent?; a missing extra gives null,
        // which the null branch ignores, and types not listed below log nothing.
        arSubscription = LocalBroadcastManager.subscribe(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS") { intent ->
            val eventData = intent.getSerializableExtra("EVENT_DATA") as ArEvent?

            when (eventData) {
                is EventRecognizedDeviceArEvent -> {
                    val sunSpecCodeString = eventData.deviceId
                    val timeString = DateUtils.timeFormat.format(eventData.timestamp.time)
                    // For example, device id D1 with formatted time T gives D1_<sessionId>_T.
                    val entPidString = "${sunSpecCodeString}_${sessionId}_${timeString}"
                    appUsageTracker.logEvent("ar", "device_recognized", entPidString)
                }
                is EventTapScanArEvent -> {
                    val timeString = DateUtils.timeFormat.format(eventData.timestamp.time)
                    // Scan taps carry no device id, so the literal scan takes that position in the
                    // id.
                    val entPidString = "scan_${sessionId}_${timeString}"
                    appUsageTracker.logEvent("ar", "tap", entPidString)
                }
                is EventTapSlotArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", eventData.slotId)
                }
                is EventTapAccessoryDocumentationArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", "accessory_documentation")
                }
                is EventTapAccessoryVideoArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", "accessory_video")
                }
                is EventTapDeviceDocumentationArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", "device_documentation")
                }
                is EventTapDeviceVideoArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", "device_video")
                }
                is EventTapScreenshotArEvent -> {
                    appUsageTracker.logEvent("ar", "tap", "screenshot")
                }
                is ScreenAccessoryArEvent -> {
                    // Screen events log a screen view under ar named by the shown accessory,
                    // device or URL, while the tap events above log fixed labels or the slot id.
                    appUsageTracker.logScreen("ar", eventData.accessoryId)
                }
                is ScreenDeviceArEvent -> {
                    appUsageTracker.logScreen("ar", eventData.deviceId)
                }
                is ScreenDocumentArEvent -> {
                    appUsageTracker.logScreen("ar", eventData.url)
                }
                is ScreenVideoArEvent -> {
                    appUsageTracker.logScreen("ar", eventData.url)
                }
                null -> {}
            }
        }



        return view
    }

    /**
     * The subscription is released here, not when the view is destroyed, so the receiver keeps
     * logging while the fragment exists without a view.
     */
    override fun onDestroy() {
        super.onDestroy()
        arSubscription?.let { LocalBroadcastManager.unsubscribe(it) }
        arSubscription = null
    }

    /**
     * Stopping mid-onboarding ends and dismisses the prompts, then calls finishOnboarding(false),
     * so the buttons become clickable and the completion flag stays unwritten; this runs before
     * super.onStop.
     */
    override fun onStop() {

        this.onboardingController?.apply {
            finish()
            dismiss()
            finishOnboarding(false)
        }

        super.onStop()
    }

    /**
     * Member Classes
     */
    private inner class ClickHandler : View.OnClickListener {
        /**
         * Dispatches by view id; a null view or any other id does nothing. These are the same ids
         * the onboarding prompts target.
         */
        override fun onClick(v: View?) {

            when (v?.id) {
                R.id.augmentedRealityButton -> openArViewer()
                R.id.btn_installation_test_report -> openTestReport()
                R.id.scanQRCodeButton -> openBarcodeScanner()
            }
        }

        /**
         * Start Augmented Reality Viewer module
         */
        private fun openArViewer() {
            // getIntentAr yields an intent and an error; a null intent means the AR viewer cannot
            // start, and the dialog shows the returned error or a fallback message.
            val (intent, error) = ArModule.getIntentAr(requireActivity())

            if (intent != null) {
                // Asks the AR activity, through this extra, to treat its screen as secure.
                intent.putExtra("com.zenrevo.libraries.xt.ar.FLAG_SECURE_SCREEN", true)
                startActivity(intent)
            } else {
                // Not cancelable, so only the OK button closes it.
                AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                        .setMessage(error ?: "Your device doesn't support AR viewer")
                        .setCancelable(false)
                        .setPositiveButton(R.string.button_ok) { dialogInterface, _ -> dialogInterface?.dismiss() }
                        .show()
            }
        }

        private fun openBarcodeScanner() {
            appUsageTracker.logEvent("product_installation", "tap", "scan_qrcode")
            // The PlainUrlHandler instance travels as an intent extra for the scanner to evaluate
            // scanned content; the result returns to onActivityResult under
            // INNER_BARCODE_RESULT_CODE.
            val intent = Intent(requireContext(), BarcodeScannerActivity::class.java)
                .putExtra("com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_EVALUATOR", PlainUrlHandler())

            startActivityForResult(intent, INNER_BARCODE_RESULT_CODE)
        }

        private fun openTestReport() {
            appUsageTracker.logEvent("product_installation", "tap", "test_report")
            // REORDER_TO_FRONT brings an existing TestReportActivity in the task to the front
            // instead of stacking another; it is started from the activity with no result
            // expected.
            val intent = Intent(requireContext(), TestReportActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            requireActivity().startActivity(intent)
        }
    }

    /**
     * Static Contents
     */
    companion object {
        /**
         * Request code that onActivityResult matches to tell scanner results apart from any other
         * result.
         */
        private const val INNER_BARCODE_RESULT_CODE = 102000
    }
}
