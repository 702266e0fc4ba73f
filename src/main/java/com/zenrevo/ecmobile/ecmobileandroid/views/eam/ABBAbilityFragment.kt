/*
 * Shows the ABB Ability screen, with an asset-manager button and a QR-code scan button, and logs
 * usage events for each action. Button taps go through ClickListener. The asset-manager button
 * opens a three-option dialog whose choices launch a portal or marketplace URL in a Custom Tab.
 * The scan path first needs location permission. It then starts BarcodeScannerActivity and feeds
 * the returned product ID and serial number to EAMViewModel. The result either opens the device
 * page or shows an error dialog.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.eam

import tracking.AppUsageTracker
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.AbilityFragmentBinding
import barcode.handler.ProductUrlHandler
import app.util.fragmentScope
import app.util.hasText
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.device.contract.LocationProvider
import app.device.contract.SettingsChecker
import device.config.DebugLogger
import device.config.DialogHelper

/**
 * Request code that startScanOrRequestPermission uses and that onRequestPermissionsResult matches
 * to resume scanning after the user answers.
 */
private const val PERMISSION_REQUEST_CODE = 2000

@AndroidEntryPoint
class ABBAbilityFragment : Hilt_ABBAbilityFragment<AbilityFragmentBinding>() {

    /**
     * Receives the country code once location permission is granted, and builds the marketplace
     * URL for the "none" option.
     */
    @Inject
    lateinit var marketplaceService: SettingsChecker

    @Inject
    lateinit var locationService: LocationProvider

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity rather
     * than recreated with this fragment.
     */
    private val eamViewModel by activityViewModels<EAMViewModel>()

    private val clickListener = ClickListener()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the CREATED state.
     */
    private val barcodeScannerLauncher =
            registerForActivityResult(StartActivityForResult(), ScanDeviceQrCodeActivityResultCallback())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The apply block runs only when the base class returns a view, so listeners and screen
        // logging are skipped otherwise.
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()?.apply {
            appUsageTracker.logScreenView("abb_ability", ABBAbilityFragment::class.java.simpleName)
            setTitleRes(R.string.abb_ability_title)
            binding.eamButton.setOnClickListener(clickListener)
            binding.qrcodeScanButton.setOnClickListener(clickListener)
            appUsageTracker.logFeatureOpened("abb_ability")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Collects only the denied results, so the request counts as granted when nothing
                // was denied.
                val notGranted = grantResults.filter {
                    it == PackageManager.PERMISSION_DENIED // particular interested if permission was denied
                }

                // An empty grantResults (a cancelled request) also takes this branch, but
                // startScanOrRequestPermission(false) scans only if locationService.isGranted.
                if (notGranted.isEmpty()) { // all permissions granted
                    // Falls back to the literal "Undefined" when the provider yields no country.
                    val countryCode = locationService.provider() ?: "Undefined"
                    marketplaceService.applyProvider(countryCode, locationService)

                    // Passing false stops a second permission request here if the permission is
                    // still missing, which avoids a request loop.
                    startScanOrRequestPermission(false)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            AbilityFragmentBinding.inflate(inflater, container, false)

    private inner class ScanDeviceQrCodeActivityResultCallback : ActivityResultCallback<ActivityResult> {

        override fun onActivityResult(result: ActivityResult) {
            // Results other than RESULT_OK, such as a cancelled scan, are ignored.
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val data = result.data
                    // Both extras are force-unwrapped, so a RESULT_OK intent lacking either key
                    // throws.
                    val productId = data!!.getStringExtra("QRCODE.PRODUCT_ID")!!
                    val serialNumber = data.getStringExtra("QRCODE.SERIAL_NUMBER")!!
                    val identifiers = Pair(productId, serialNumber)
                    // Launched in a coroutine because showDeviceDetailPage suspends while the view
                    // model fetches details.
                    fragmentScope().launch {
                        showDeviceDetailPage(identifiers.first, identifiers.second)
                    }
                }
            }
        }

        private suspend fun showDeviceDetailPage(productId: String, serialNumber: String) {
            val context = requireContext()
            val countryCode = locationService.provider() ?: "Undefined"
            val response = eamViewModel.getEamDetails(countryCode, productId, serialNumber)
            // title and message of the error dialog, or null when the detail page was opened
            val productInfo: Pair<String?, String?>? = when {
                // Examples: a value whose label has text opens that label as a URL and yields null
                // (no dialog). A value with a blank label yields (code, code). A null value with
                // code 404 and message "Not Found" yields "404 - Not Found" twice. A null response
                // yields the "not allowed" string resources.
                response != null -> {
                    val value = response.value
                    if (value != null) {
                        value.run {
                            if (hasText(this.label)) {
                                val deviceLabel = this.label!!

                                CustomTabsIntent.Builder()
                                        .build()
                                        .launchUrl(context, Uri.parse(deviceLabel))
                                null
                            } else {
                                Pair(this.code, this.code)
                            }
                        }
                    } else {
                        Pair("${response.code} - ${response.message}", "${response.code} - ${response.message}")
                    }
                }
                else -> Pair(context.getString(R.string.error_eam_not_allowed_plant_info_title), context.getString(R.string.error_eam_not_allowed_plant_info_message))
            }
            // The title is only logged. The dialog shows only the message, with a single OK button
            // that dismisses it.
            productInfo?.let { (title, message) ->
                DebugLogger.log("EAM_CHECK", title)
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setMessage(message)
                        .setPositiveButton(R.string.action_cta_ok) { dialog, _ ->
                            dialog?.dismiss()
                        }.show()
            }
        }
    }

    inner class ClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Views with other ids, or a null view, are ignored.
            when (v?.id) {
                R.id.eamButton -> showOptionsDialog()
                R.id.btn_eam_qrcode_scan -> {
                    appUsageTracker.logEvent("abb_ability", "tap", "scan")
                    scanQrCode()
                }
            }
        }

        private fun scanQrCode() {
            startScanOrRequestPermission()
        }

        /**
         * Dialog indexes follow the list order: 0 is China, 1 is worldwide, and 2 means the user
         * has no account.
         */
        private fun showOptionsDialog() {
            appUsageTracker.logEvent("abb_ability", "tap", "energy_asset_manager")
            context?.let { ctx ->
                DialogHelper.showSpinnerDialog(ctx,
                        getString(R.string.abb_ability_dialog_title),
                        listOf(
                                getString(R.string.abb_ability_dialog_option_china),
                                getString(R.string.abb_ability_dialog_option_world),
                                getString(R.string.abb_ability_dialog_option_none)
                        ), { v, index ->
                    when (index) {
                        0 -> {
                            appUsageTracker.logEvent("abb_ability", "tap", "confirm_china")
                            CustomTabsIntent.Builder()
                                    .build()
                                    .launchUrl(ctx, Uri.parse("https://asset-portal-cn.example"))
                        }
                        1 -> {
                            appUsageTracker.logEvent("abb_ability", "tap", "confirm_worldwide")
                            CustomTabsIntent.Builder()
                                    .build()
                                    .launchUrl(ctx, Uri.parse("https://asset-portal.example"))
                        }
                        2 -> {
                            appUsageTracker.logEvent("abb_ability", "tap", "confirm_donothave")
                            // The request goes through the host activity with code 1, not
                            // PERMISSION_REQUEST_CODE, so the fragment's branch that resumes
                            // scanning does not handle its answer.
                            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                                activity?.let {
                                    ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
                                }
                            } else {
                                // With location granted, the marketplace URL comes from
                                // marketplaceService, based on locationService.
                                CustomTabsIntent.Builder()
                                        .build()
                                        .launchUrl(ctx, Uri.parse(marketplaceService.describe(locationService)))
                            }
                        }
                    }
                }, {})
            }
        }
    }

    /**
     * Defaults to true for user taps. The permission callback passes false once the user has
     * already seen the request.
     */
    private fun startScanOrRequestPermission(showPermissionRequest: Boolean = true) {
        if (locationService.isGranted) {
            // The extras give the scanner an analytics tag and a ProductUrlHandler to evaluate
            // scanned content. The result arrives in ScanDeviceQrCodeActivityResultCallback.
            val barcodeIntent = Intent(requireContext(), BarcodeScannerActivity::class.java)
                    .putExtra("com.zenrevo.ecmobile.barcode_scanner.BARCODE_ANALYTICS_TAG", "abb_ability")
                    .putExtra("com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_EVALUATOR", ProductUrlHandler())
            barcodeScannerLauncher.launch(barcodeIntent)
        } else if (showPermissionRequest) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_REQUEST_CODE) // on result will call this function with param false (because user saw requester)
        }
    }

    companion object
}
