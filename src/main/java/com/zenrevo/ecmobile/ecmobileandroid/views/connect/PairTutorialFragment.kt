/*
 * Shows swipeable pairing-instruction pages and starts pairing from them, either over BLE or by
 * NFC read. deviceName, deviceAddress and isNfc are read from the arguments in onCreateView and
 * again in onActivityResult. buildPages turns those three values into pages for pagerAdapter.
 * "Change Tutorial" opens PairTutorialSelectionFragment with this fragment as target and request
 * code 1. That fragment calls back into onActivityResult, which rebuilds the pages from the device
 * picked there. ConnectionStateReceiver is registered in onResume and unregistered in onPause, and
 * it enables or disables the start button from BLE broadcasts.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import app.adapters.TutorialAdapter
import app.adapters.TutorialItem
import tracking.AppUsageTracker
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPairTutorialBinding
import device.config.DeviceMatcher
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import services.SmrDeviceService
import app.util.makeClickable

/**
 * A page with pairing instructions.
 * The instructions are presented by the sections which are swiped left and right.
 */
@AndroidEntryPoint
class PairTutorialFragment : Hilt_PairTutorialFragment<FragmentPairTutorialBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Its service is asked to connect to deviceAddress when the start pairing button is tapped.
     */
    @Inject
    lateinit var connectionService: BleHandler

    /**
     * Reset before every BLE connection attempt in onStartPairingClick.
     */
    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var notificationService: NotificationHelper

    /**
     * Decides which path onNfcStartClick takes: bring the SMR screen forward, or start a new NFC
     * read.
     */
    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    /**
     * Null when the key is absent from the arguments or the result intent. A null address makes
     * the !! in onStartPairingClick throw inside its try, so it is handled like a failed
     * connection.
     */
    private var deviceAddress: String? = null
    /**
     * Pages are built with "N.A." when this is null, but the BLE title is formatted with the raw
     * value, so a null name shows as "null".
     */
    private var deviceName: String? = null

    private var isNfc = false

    /**
     * Assigned only in onCreateView, so onActivityResult must not run before the view has been
     * created.
     */
    private lateinit var pagerAdapter: TutorialAdapter

    /**
     * One instance per fragment, registered and unregistered repeatedly as the fragment resumes
     * and pauses.
     */
    private val connectionStateReceiver: ConnectionStateReceiver = ConnectionStateReceiver()

    /**
     * NFC mode wins over any device name. The M4m2x check runs before the broader M4m check, so a
     * name accepted by both gets the single M4m2x page. A name neither matcher accepts gets the XT
     * pages.
     */
    private fun buildPages(nfc: Boolean, deviceName: String): List<TutorialItem> {
        return if (nfc) {
            buildNfcPages()
        } else if (DeviceMatcher.isM4m2x(deviceName)) {
            buildM4m2xPages()
        } else if (DeviceMatcher.isM4mDevice(deviceName)) {
            buildM4mPages(deviceName)
        } else {
            buildXtPages(deviceName)
        }
    }

    /**
     * Uses product_device_168 when DeviceMatcher has no icon for the name. The !! throws if the
     * resource cannot be resolved to a drawable.
     */
    private fun loadDeviceDrawable(deviceName: String): Drawable {
        val integer = DeviceMatcher.getDeviceIconRes(deviceName)
        val resourceId = integer ?: R.drawable.product_device_168

        var drawable = ResourcesCompat.getDrawable(resources, resourceId, requireContext().theme)
        return drawable!!
    }

    @Suppress("MagicNumber")
    private fun buildM4m2xPages(): List<TutorialItem> {
        val pages = mutableListOf<TutorialItem>()
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_m4m2x_page1_title)
            subtitle = getString(R.string.tutorial_m4m2x_page1_subtitle)
            image =
                resources.getDrawable(R.drawable.pair_tutorial_m4m2x_screen01)
            abstractText = getString(R.string.tutorial_m4m2x_page1_abstract)
            description = getString(R.string.tutorial_m4m2x_page1_description)
        })
        return pages
    }

    @Suppress("MagicNumber")
    private fun buildM4mPages(deviceName: String): List<TutorialItem> {
        val pages = mutableListOf<TutorialItem>()
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_m4m_page1_title)
            subtitle = getString(R.string.tutorial_m4m_page1_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_m4m_page1_abstract)
            description = getString(R.string.tutorial_m4m_page1_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_m4m_page2_title)
            subtitle = getString(R.string.tutorial_m4m_page2_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_m4m_page2_abstract)
            description = getString(R.string.tutorial_m4m_page2_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_m4m_page3_title)
            subtitle = getString(R.string.tutorial_m4m_page3_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_m4m_page3_abstract)
            description = getString(R.string.tutorial_m4m_page3_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_m4m_page4_title)
            subtitle = getString(R.string.tutorial_m4m_page4_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_m4m_page4_abstract)
            description = getString(R.string.tutorial_m4m_page4_description)
        })
        return pages
    }

    @Suppress("MagicNumber")
    private fun buildNfcPages(): List<TutorialItem> {
        val pages = mutableListOf<TutorialItem>()
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_nfc_page1_title)
            subtitle = getString(R.string.tutorial_nfc_page1_subtitle)
            image = resources.getDrawable(R.drawable.ic_nfc)
            abstractText = getString(R.string.tutorial_nfc_page1_abstract)
            description = getString(R.string.tutorial_nfc_page1_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_nfc_page2_title)
            subtitle = getString(R.string.tutorial_nfc_page2_subtitle)
            image = resources.getDrawable(R.drawable.nfc_scan_ready)
            abstractText = getString(R.string.tutorial_nfc_page2_abstract)
            description = getString(R.string.tutorial_nfc_page2_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_nfc_page3_title)
            subtitle = getString(R.string.tutorial_nfc_page3_subtitle)
            image = resources.getDrawable(R.drawable.ic_controls_and_settings)
            abstractText = getString(R.string.tutorial_nfc_page3_abstract)
            description = getString(R.string.tutorial_nfc_page3_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_nfc_page4_title)
            subtitle = getString(R.string.tutorial_nfc_page4_subtitle)
            image = resources.getDrawable(R.drawable.ic_upload)
            abstractText = getString(R.string.tutorial_nfc_page4_abstract)
            description = getString(R.string.tutorial_nfc_page4_description)
        })
        return pages
    }

    @Suppress("MagicNumber")
    private fun buildXtPages(deviceName: String): List<TutorialItem> {
        val pages = mutableListOf<TutorialItem>()
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_xt_page1_title)
            subtitle = getString(R.string.tutorial_xt_page1_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_xt_page1_abstract)
            description = getString(R.string.tutorial_xt_page1_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_xt_page2_title)
            subtitle = getString(R.string.tutorial_xt_page2_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_xt_page2_abstract)
            description = getString(R.string.tutorial_xt_page2_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_xt_page3_title)
            subtitle = getString(R.string.tutorial_xt_page3_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_xt_page3_abstract)
            description = getString(R.string.tutorial_xt_page3_description)
        })
        pages.add(TutorialItem().apply {
            title = getString(R.string.tutorial_xt_page4_title)
            subtitle = getString(R.string.tutorial_xt_page4_subtitle)
            image = loadDeviceDrawable(deviceName)
            abstractText = getString(R.string.tutorial_xt_page4_abstract)
            description = getString(R.string.tutorial_xt_page4_description)
        })
        return pages
    }

    @Suppress("MagicNumber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            deviceName = data?.getStringExtra("deviceName")
            deviceAddress = data?.getStringExtra("deviceAddress")
            // NFC mode comes from this fragment's own arguments, not from the isNfc extra in the
            // result intent.
            isNfc = arguments?.getBoolean("isNfc", false) ?: false

            // Reset adapter to pick up the new tutorial screens
            pagerAdapter.setItems(buildPages(isNfc, deviceName?: "N.A."))
        }
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): View? {
        // The binding fields below are only read after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen("pair_tutorial"
          , PairTutorialFragment::class.java.simpleName)

        // Missing arguments leave name and address null and select BLE mode.
        deviceName = arguments?.getString("deviceName")
        deviceAddress = arguments?.getString("deviceAddress")
        isNfc = arguments?.getBoolean("isNfc", false) ?: false

        // Must exist before onActivityResult can reuse it to swap in new pages.
        pagerAdapter = TutorialAdapter(requireContext())
        pagerAdapter.setItems(buildPages(isNfc, deviceName?: "N.A."))

        binding.tutorialViewPager.adapter = pagerAdapter
        // The mediator creates one tab per adapter page and keeps tab and pager selection in sync.
        // onConfigureTab leaves the tabs without text, so they act as page dots.
        TabLayoutMediator(
            binding.tutorialTabLayout, binding.tutorialViewPager
        ) { tab, position -> onConfigureTab(tab, position) }.attach()

        binding.changeGuideButton.setOnClickListener({ v ->
            onChangeTutorialClick(
                this,
                v
            )
        })
        // Default BLE handler; in NFC mode it is replaced further down.
        binding.startPairingButton.setOnClickListener({ v ->
            onStartPairingClick(
                this,
                v
            )
        })

        // NFC mode check
        if (isNfc) {
            setTitleRes(R.string.connect_nfc_title)

            // A null adapter means the device has no NFC support. The user is told so and the back
            // stack is cleared, although this method still returns the view.
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
            if (nfcAdapter == null) {
                Toast.makeText(
                    context,
                    R.string.toast_nfc_not_supported_message,
                    Toast.LENGTH_LONG
                ).show()
                FragmentHelper.clearBackStack(getActivity())
            } else {
                // NFC mode - show a single "Get Started" button, hide "Change Tutorial"
                binding.changeGuideButton.setVisibility(View.GONE)
                binding.startPairingButton.setVisibility(View.VISIBLE)
                binding.startPairingButton.setText(getString(R.string.connect_nfc_button_get_started))
                // Replaces the BLE listener set above, so in NFC mode the same button starts an
                // NFC read instead of a connection.
                binding.startPairingButton.setOnClickListener({ v ->
                    onNfcStartClick(
                        this,
                        v
                    )
                })
            }
        } else {
            // BLE mode
            setTitleText(getString(R.string.connect_todevice_title, deviceName))
        }

        return view
    }

    /**
     * Balances the registration done in onResume. Clearing FLAG_NOT_TOUCHABLE keeps the window
     * from staying unresponsive to touch after this fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        if (getContext() != null) {
            getContext()!!.unregisterReceiver(connectionStateReceiver)
        }
        val activity: Activity? = getActivity()

        if (activity != null) {
            if (activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Registered here so the start button only reacts to connection broadcasts while the fragment
     * is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        // The filter names ACTION_BLE_DISCONNECTED and ACTION_BLE_RECONNECTING.
        val filter = IntentFilter()
        // These action strings must match the when branches in ConnectionStateReceiver.
        filter.addAction("ACTION_BLE_DISCONNECTED")
        filter.addAction("ACTION_BLE_RECONNECTING")
        if (getContext() != null) {
            getContext()!!.registerReceiver(connectionStateReceiver, filter)
        }
    }

    override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): FragmentPairTutorialBinding {
        // The view is not attached to the container here.
        return FragmentPairTutorialBinding.inflate(inflater, container, false)
    }

    /**
     * Enables the start pairing button when the device disconnects
     * and disables it while the device reconnects.
     */
    inner class ConnectionStateReceiver : BroadcastReceiver() {
        /**
         * Touches the fragment's binding, which the onResume/onPause pairing limits to times when
         * the view exists.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getAction()
            // Intents without an action are ignored, as is any action other than the two matched
            // below.
            if (action == null) {
                return
            }

            when (action) {
                "ACTION_BLE_DISCONNECTED" -> {
                    binding.startPairingButton.setEnabled(true)
                }
                "ACTION_BLE_RECONNECTING" -> {
                    binding.startPairingButton.setEnabled(false)
                }
            }
        }
    }

    /**
     * The handlers take the fragment explicitly and reach its injected services and binding
     * through it.
     */
    companion object {
        /**
         * Hands the current arguments to the selection screen so an NFC context survives the round
         * trip. The target and request code tie the choice back to onActivityResult.
         */
        private fun onChangeTutorialClick(fragment: PairTutorialFragment, view: View) {
            fragment.appUsageTracker.trackEvent("pair_tutorial"
              , "tap", "change_tutorial")

            // onClick for the "Change Tutorial" button

            val selectionFragment = PairTutorialSelectionFragment()

            val args = fragment.arguments
            // From API 26 the whole bundle is deep-copied. Below that only the three known keys
            // are copied. No arguments means the selection fragment gets none either, and then it
            // returns the tapped device's own values.
            val copy: Bundle? =
                if (args != null) (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) args.deepCopy() else Bundle().apply {
                    putString(
                        "deviceName",
                        args.getString("deviceName")
                    )
                    putString(
                        "deviceAddress",
                        args.getString("deviceAddress")
                    )
                    putBoolean("isNfc", args.getBoolean("isNfc", false))
                }) else null
            selectionFragment.setArguments(copy)

            // Request code 1 is the only code onActivityResult accepts.
            selectionFragment.setTargetFragment(fragment, 1)

            FragmentHelper.showFragment(
                fragment.requireActivity(),
                selectionFragment, R.id.mainFrameLayout
            )
        }

        /**
         * Disables the button first so repeated taps cannot start overlapping attempts. If the
         * connection service has no service, nothing is attempted and the button stays disabled
         * until an ACTION_BLE_DISCONNECTED broadcast re-enables it.
         */
        private fun onStartPairingClick(fragment: PairTutorialFragment, view: View) {
            fragment.appUsageTracker.trackEvent("pair_tutorial"
              , "tap", "start_pairing")

            fragment.binding.startPairingButton.setEnabled(false)
            // Resets device state before a new connection is requested.
            fragment.deviceService.reset()
            try {
                fragment.connectionService.service
                  ?.connectFromService(fragment.deviceAddress!!, false)
            } catch (ble: Exception) {
                // Any exception, including the one from a null address, is tracked with the device
                // name as a string ("null" when unset). The button is then re-enabled and an error
                // notification is shown.
                fragment.appUsageTracker.trackEvent(fragment.deviceName.toString()
                  , "bluetooth_pairing", "failed")
                fragment.binding.startPairingButton.setEnabled(true)
                val activity = fragment.requireActivity()
                fragment.notificationService.showNotification(
                    activity,
                    NotificationHelper.NotificationStyle.ERROR,
                    R.string.toast_bluetooth_device_connection_error_message,
                    NotificationHelper.NotificationDuration.SHORT
                )
            }
        }

        /**
         * With an SMR device already connected, the back stack is cleared and SMRDeviceActivity is
         * brought to the front. Otherwise a read is started and both dialog callbacks stop that
         * read.
         */
        private fun onNfcStartClick(fragment: PairTutorialFragment, view: View) {
            if (fragment.smrDeviceService.isDeviceConnected()) {
                // Clear the back stack and bring the SMR view to front
                val intent =
                    Intent(fragment.context, SMRDeviceActivity::class.java).setPackage(fragment.requireContext().packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                val activity = fragment.requireActivity()
                FragmentHelper.clearBackStack(activity)
                activity.startActivity(intent)
            } else {
                // Start NFC reading and show the "ready" dialog
                fragment.smrDeviceService.startNfcRead()
                val activity = fragment.requireActivity()
                fragment.notificationService.showNfcDialog(
                    activity,
                    null,
                    NotificationHelper.NfcScanState.READY,
                    fragment.getString(R.string.notification_nfc_read_ready_title),
                    fragment.getString(R.string.notification_nfc_read_ready_description),
                    { fragment.smrDeviceService.stopNfcRead() },
                    { fragment.smrDeviceService.stopNfcRead() })
            }
        }

        /**
         * Deliberately empty; tabs keep their default, text-less appearance.
         */
        private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Tabs need no configuration.
        }
    }
}
