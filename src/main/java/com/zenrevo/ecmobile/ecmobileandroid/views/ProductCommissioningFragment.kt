/*
 * Shows the commissioning menu, whose five buttons share one click listener that logs each tap and
 * opens a Bluetooth, NFC, catalogue, simulator or file-manager screen. It also runs a first-use
 * tap-target tour over those buttons through the createJob and isJobEnabled overrides. createJob
 * makes the buttons unclickable and stores the sequence in onboardingJob. finishOnboarding makes
 * them clickable again and clears that field, either from the tour's completion callback or from
 * onStop. Only the completion path writes the preference flag that stops the tour from being
 * offered again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import tracking.AppUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment
import app.ui.binding.ProductCommissioningBinding
import app.util.encryptedPreferences
import app.util.makeClickable
import device.config.DialogHelper
import device.config.FragmentHelper
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import it.abb.ekipconnect.R
import javax.inject.Inject
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import services.SmrDeviceService

/** Display the Product Commissioning menu */
class ProductCommissioningFragment : Hilt_ProductCommissioningFragment<ProductCommissioningBinding>() {
    /**
     * Filled in by Hilt injection; because these are lateinit, reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var deviceService: DeviceManager

    @Inject
    internal lateinit var connectionService: BleHandler

    @Inject
    internal lateinit var smrDeviceService: SmrDeviceService

    @Inject
    internal lateinit var appUsageTracker: AppUsageTracker

    /**
     * One listener instance serves every button and dispatches on the clicked view's id, so a new
     * button needs both a setOnClickListener call and a matching when branch.
     */
    private val clickHandler = ClickHandler()

    /** High level onboarding job from the current view. */
    private var onboardingJob: MaterialTapTargetSequence? = null

    /**
     * Lazy because requireContext throws until the fragment is attached; the first read happens in
     * isJobEnabled or finishOnboarding, after attachment.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // makeClickable is applied to the root view from the base class; a null root passes
        // through as null because of the safe call.
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.logScreen("product_commissioning", ProductCommissioningFragment::class.java.simpleName)
        setTitleRes(R.string.product_commissioning_title)

        // Listeners are attached here because binding only exists once the view has been created
        // through createBinding.
        binding.connectBluetoothButton.setOnClickListener(clickHandler)
        binding.connectNfcButton.setOnClickListener(clickHandler)
        binding.connectCatalogueButton.setOnClickListener(clickHandler)
        binding.deviceSimulatorButton.setOnClickListener(clickHandler)
        binding.fileManagerButton.setOnClickListener(clickHandler)

        return view
    }

    /**
     * Buttons are made unclickable before the tour is built, so taps during the tour do nothing.
     * Each Triple holds a target view id, a title and a message, and the list runs from Bluetooth
     * to file manager.
     */
    override fun createJob(): MaterialTapTargetSequence? {
        disableButtons()

        val linkList = listOf(
            Triple(
                R.id.connectBluetoothButton,
                getString(R.string.onboarding_product_commissioning_bluetooth_title),
                getString(R.string.onboarding_product_commissioning_bluetooth_message)
            ),

            Triple(
                R.id.connectNfcButton,
                getString(R.string.onboarding_product_commissioning_nfc_title),
                getString(R.string.onboarding_product_commissioning_nfc_message)
            ),

            Triple(
                R.id.connectCatalogueButton,
                getString(R.string.onboarding_product_commissioning_catalogue_title),
                getString(R.string.onboarding_product_commissioning_catalogue_message)
            ),

            Triple(
                R.id.deviceSimulatorMenuItem,
                getString(R.string.onboarding_product_commissioning_device_simulator_title),
                getString(R.string.onboarding_product_commissioning_device_simulator_message)
            ),

            Triple(
                R.id.fileManagerMenuItem,
                getString(R.string.onboarding_product_commissioning_file_manager_title),
                getString(R.string.onboarding_product_commissioning_file_manager_message)
            )
        )

        // The trailing lambda calls finishOnboarding(true), which persists that the tour was seen.
        // Keeping the sequence in onboardingJob lets isJobEnabled and onStop tell that a tour is
        // running.
        onboardingJob = DialogHelper.buildFragmentItems(
            fragment = this,
            items = linkList,
            style = CirclePromptBackground(),
            layout = CirclePromptFocal()
        ) { finishOnboarding(true) }

        return onboardingJob
    }

    /**
     * True only when no tour is running and the stored flag is still true. The flag defaults to
     * true, so a first visit gets the tour, and only finishOnboarding(true) turns it off.
     */
    override fun isJobEnabled(): Boolean {
        return onboardingJob == null && @Suppress("DEPRECATION")
            preferences.getBoolean("isOnboardingProductCommissioningActive", true)
    }

    /**
     * Stopping mid-tour finishes and dismisses the sequence and restores the buttons without
     * persisting, so the tour is offered again on a later visit. With no tour running,
     * onboardingJob is null and this block is skipped.
     */
    override fun onStop() {
        onboardingJob?.apply {
            finish()
            dismiss()

            finishOnboarding(false)
        }

        super.onStop()
    }

    /**
     * attachToParent is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ProductCommissioningBinding {
        return ProductCommissioningBinding.inflate(inflater, container, false)
    }

    /**
     * Shared exit for completion (persist = true) and interruption (persist = false). Clearing
     * onboardingJob lets isJobEnabled return true again while the flag is still set.
     */
    private fun finishOnboarding(persist: Boolean) {
        if (persist) {
            @Suppress("DEPRECATION")
            preferences.edit().putBoolean("isOnboardingProductCommissioningActive", false).apply()
        }

        // Mirrors disableButtons; any button left out here would stay unclickable after the tour.
        binding.connectBluetoothButton.isClickable = true
        binding.connectCatalogueButton.isClickable = true
        binding.connectNfcButton.isClickable = true
        binding.deviceSimulatorButton.isClickable = true
        binding.fileManagerButton.isClickable = true

        onboardingJob = null
    }

    private fun disableButtons() {
        binding.connectBluetoothButton.isClickable = false
        binding.connectCatalogueButton.isClickable = false
        binding.connectNfcButton.isClickable = false
        binding.deviceSimulatorButton.isClickable = false
        binding.fileManagerButton.isClickable = false
    }

    /**
     * Inner so it can reach the fragment's injected services, requireActivity and startActivity.
     */
    private inner class ClickHandler : View.OnClickListener {
        /** The click event on the Bluetooth button */
        private fun connectBluetooth() {
            appUsageTracker.logEvent("product_commissioning", "tap", "bluetooth")
            FragmentHelper.showFragmentFromRight(
                requireActivity(),
                BluetoothConnectionFragment(),
                R.id.mainFrameLayout
            )
        }

        /** Open the Catalogue fragment */
        private fun openCatalogue() {
            appUsageTracker.logEvent("product_commissioning", "tap", "select_from_catalogue")
            FragmentHelper.showFragmentFromRight(
                requireActivity(),
                CatalogueConnectionFragment(),
                R.id.mainFrameLayout
            )
        }

        /** The click event on the NFC button */
        private fun openNfcSettings() {
            appUsageTracker.logEvent("product_commissioning", "tap", "nfc")
            val context = requireContext()
            // defaultAdapter is null when the device has no NFC hardware, which the first when
            // branch catches before isEnabled is read.
            val nfcAdapter = (context.getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter
            // Branches are tested in order: hardware, then enabled state, then the SMR connection.
            // For example, an enabled adapter with smrDeviceService connected opens
            // SMRDeviceActivity, while the same adapter with nothing connected opens the pairing
            // tutorial.
            when {
                // Error: NFC not supported by the device
                nfcAdapter == null -> Toast.makeText(activity, R.string.toast_nfc_not_supported_message, Toast.LENGTH_SHORT).show()

                // Error: NFC not enabled in settings
                !nfcAdapter.isEnabled -> {
                    // The toast explains why the system NFC settings screen opens; nothing
                    // re-checks NFC when the user comes back.
                    Toast.makeText(activity, R.string.toast_nfc_not_enabled_message, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }

                // Checks if an SMR is connected and launches the SMRDeviceActivity
                smrDeviceService.isConnected -> with(requireActivity()) {
                    // FragmentHelper.clearBackStack runs on the host activity before the device
                    // activity is launched.
                    FragmentHelper.clearBackStack(this)

                    // setPackage limits the intent to this app, and FLAG_ACTIVITY_REORDER_TO_FRONT
                    // brings an existing SMRDeviceActivity in the task to the front instead of
                    // creating another.
                    startActivity(
                        Intent(context, SMRDeviceActivity::class.java)
                            .setPackage(context.packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    )
                }

                // Redirects to the PairTutorialFragment
                else -> {
                    // The arguments bundle carries isNfc = true for PairTutorialFragment to read.
                    val pairFragment = PairTutorialFragment().apply {
                        arguments = bundleOf("isNfc" to true)
                    }
                    FragmentHelper.showFragmentFromRight(requireActivity(), pairFragment, R.id.mainFrameLayout)
                }
            }
        }

        /** Open the DeviceSimulator screen */
        private fun openDeviceSimulator() {
            // When settings report not available and typeId is anything other than -1, the user
            // must confirm a disconnect before the simulator opens; otherwise it opens directly.
            // Both paths log the same event and use showFragment rather than
            // showFragmentFromRight.
            val settings = deviceService.settings
            if (!settings.isAvailable() && settings.typeId != -1) {
                // onNo is null, so declining just closes the dialog, with no disconnect, no log
                // entry and no navigation.
                DialogHelper.showYesNoDialog(
                    context = requireContext(),
                    title = getString(R.string.dialog_demo_disconnect_title),
                    message = getString(R.string.dialog_demo_disconnect_message),
                    onYes = {
                        connectionService.service?.disconnectFromService()

                        appUsageTracker.logEvent("main_menu", "tap", "device_simulation")
                        FragmentHelper.showFragment(
                            requireActivity(),
                            DeviceSimulatorFragment(),
                            R.id.mainFrameLayout
                        )
                    },
                    onNo = null
                )
            } else {
                // This event and the file manager's are logged under "main_menu", not
                // "product_commissioning" like the other taps.
                appUsageTracker.logEvent("main_menu", "tap", "device_simulation")
                FragmentHelper.showFragment(requireActivity(), DeviceSimulatorFragment(), R.id.mainFrameLayout)
            }
        }

        /** Display the file manager */
        private fun openFileManager() {
            appUsageTracker.logEvent("main_menu", "tap", "file_manager")
            FragmentHelper.showFragment(requireActivity(), FileManagerFragment(), R.id.mainFrameLayout)
        }

        /**
         * A null view or any id not listed matches no branch and does nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.connectBluetoothButton -> connectBluetooth()
                R.id.connectCatalogueButton -> openCatalogue()
                R.id.connectNfcButton -> openNfcSettings()
                R.id.deviceSimulatorMenuItem -> openDeviceSimulator()
                R.id.fileManagerMenuItem -> openFileManager()
            }
        }
    }
}
