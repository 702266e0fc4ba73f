/*
 * Hosts the protection settings screen. It builds five DeepSettingsProtectionsFragment children,
 * one per Quantity, each in its own container inside deepSettingsLayout, and fills them when deep
 * settings arrive. onStart asks the view model's protection service for protections, and onResume
 * makes this fragment the DeepSettingsListener. Each result is posted to the main thread: the
 * progress bar gives way to the lists, and each group either hides its container or feeds its
 * child. When shouldSync is set, a quick-settings fetch follows. A local broadcast brings the
 * progress bar back whenever an update starts.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import tracking.AppUsageTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipProtectionBinding
import app.util.makeClickable
import device.config.DebugLogger
import device.config.FragmentHelper
import javax.inject.Inject
import listeners.DeepSettingsListener
import monitor.VariableGroups
import app.meter.ChannelProcessor
import app.meter.ChannelProcessor.Quantity
import app.meter.MeterController

@AndroidEntryPoint
class ProtectionFragment : Hilt_ProtectionFragment<EkipProtectionBinding>(), DeepSettingsListener {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    @Inject
    lateinit var ekipProtectionQuickSettingsService: MeterController

    @Inject
    lateinit var ekipProtectionDeepSettingsService: ChannelProcessor

    /**
     * Set in onCreateView, which runs before onStart and onResume begin the flow of updates, so
     * they are ready when updateDeepSettingsViews reads them.
     */
    private lateinit var currentFragment: DeepSettingsProtectionsFragment
    private lateinit var voltageFragment: DeepSettingsProtectionsFragment
    private lateinit var frequencyFragment: DeepSettingsProtectionsFragment
    private lateinit var powerFragment: DeepSettingsProtectionsFragment
    private lateinit var earthFragment: DeepSettingsProtectionsFragment

    /**
     * These are the containers returned by createFragmentContainer; updateDeepSettingsViews hides
     * an empty group by toggling these, not the child fragments.
     */
    private lateinit var currentLayout: LinearLayout
    private lateinit var voltageLayout: LinearLayout
    private lateinit var frequencyLayout: LinearLayout
    private lateinit var powerLayout: LinearLayout
    private lateinit var earthLayout: LinearLayout

    private val viewModel by activityViewModels<EkipDeviceViewModel>()
    /**
     * This is a main-looper handler, so listener callbacks change views on the UI thread whatever
     * thread they arrive on.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): EkipProtectionBinding {
        return EkipProtectionBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackEventOnView("ekip/protections", ProtectionFragment::class.java.simpleName)

        // Until the first deep settings arrive, only the progress bar shows.
        binding.deepSettingsLayout.visibility = View.GONE
        binding.deepSettingsProgressBar.visibility = View.VISIBLE

        // Each child gets its category before createFragmentContainer attaches it, because the
        // child's onCreateView reads protectionCategoryType to choose its title.
        currentFragment = DeepSettingsProtectionsFragment().apply {
            protectionCategoryType = Quantity.CURRENT
        }
        currentLayout = FragmentHelper.createFragmentContainer(
            context,
            childFragmentManager,
            binding.deepSettingsLayout,
            currentFragment
        )

        voltageFragment = DeepSettingsProtectionsFragment().apply {
            protectionCategoryType = Quantity.VOLTAGE
        }
        voltageLayout = FragmentHelper.createFragmentContainer(
            context,
            childFragmentManager,
            binding.deepSettingsLayout,
            voltageFragment
        )

        frequencyFragment = DeepSettingsProtectionsFragment().apply {
            protectionCategoryType = Quantity.FREQUENCY
        }
        frequencyLayout = FragmentHelper.createFragmentContainer(
            context,
            childFragmentManager,
            binding.deepSettingsLayout,
            frequencyFragment
        )

        powerFragment = DeepSettingsProtectionsFragment().apply {
            protectionCategoryType = Quantity.POWER
        }
        powerLayout = FragmentHelper.createFragmentContainer(
            context,
            childFragmentManager,
            binding.deepSettingsLayout,
            powerFragment
        )

        earthFragment = DeepSettingsProtectionsFragment().apply {
            protectionCategoryType = Quantity.EARTH
        }
        earthLayout = FragmentHelper.createFragmentContainer(
            context,
            childFragmentManager,
            binding.deepSettingsLayout,
            earthFragment
        )

        // The receiver property is already built here, because property initializers run at
        // construction. This registration is paired with the unregistration in onDestroyView, once
        // per view lifetime.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(receiver, IntentFilter("DEEP_SETTING_UPDATING"))

        return view
    }

    override fun onStart() {
        super.onStart()
        // This subscription is made each time the fragment starts and released in onStop.
        viewModel.ekipProtectionService.getProtections(
            ekipProtectionQuickSettingsService,
            ekipProtectionDeepSettingsService
        )
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onResume() {
        DebugLogger.logDebug("ProtectionFragment", "onResume")
        super.onResume()
        // Makes this fragment the deep-settings listener each time it resumes, after onStart has
        // requested protections.
        viewModel.ekipProtectionDeepSettingsService.setService(this)
    }

    override fun onStop() {
        DebugLogger.logDebug("ProtectionFragment", "onPause")
        super.onStop()
        // Stopping the fragment ends the subscription made in onStart. Settings then arrive
        // again after the fragment starts anew.
        viewModel.ekipProtectionService.stopProtection()
    }

    /**
     * This may be called off the main thread. Posting moves the view work to the UI thread, and
     * several updates run in the order they arrive.
     */
    override fun onDeepSettingsUpdated(deepSettings: VariableGroups, shouldSync: Boolean) {
        handler.post {
            updateDeepSettingsViews(this, deepSettings, shouldSync)
        }
    }

    // Shows the progress bar while the deep settings are being updated
    private val receiver = object : BroadcastReceiver() {
        // Only the action it was registered for is acted on; the lists stay hidden until the next
        // onDeepSettingsUpdated result.
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent?.action == "DEEP_SETTING_UPDATING") {
                binding.deepSettingsLayout.visibility = View.GONE
                binding.deepSettingsProgressBar.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Lives in the companion but works on one fragment through ref.run, so unqualified names
         * such as currentLayout and viewModel resolve to that instance.
         */
        private fun updateDeepSettingsViews(
            ref: ProtectionFragment,
            deepSettings: VariableGroups,
            shouldSync: Boolean
        ) = ref.run {
            ref.binding.deepSettingsLayout.visibility = View.VISIBLE
            ref.binding.deepSettingsProgressBar.visibility = View.GONE
            // Each group feeds one child: alarm to current, warning to voltage, timing to
            // frequency, trip to power, status to earth. An empty group hides its container and
            // skips submitItems, so that child keeps its previous list out of sight. For example,
            // alarm [] and warning [a, b] leave the current container hidden and the voltage
            // container visible with two rows.
            if (deepSettings.variablesInAlarm.isEmpty()) {
                currentLayout.visibility = View.GONE
            } else {
                currentLayout.visibility = View.VISIBLE
                currentFragment.submitItems(deepSettings.variablesInAlarm)
            }
            if (deepSettings.variablesInWarning.isEmpty()) {
                voltageLayout.visibility = View.GONE
            } else {
                voltageLayout.visibility = View.VISIBLE
                voltageFragment.submitItems(deepSettings.variablesInWarning)
            }
            if (deepSettings.variablesInTiming.isEmpty()) {
                frequencyLayout.visibility = View.GONE
            } else {
                frequencyLayout.visibility = View.VISIBLE
                frequencyFragment.submitItems(deepSettings.variablesInTiming)
            }
            if (deepSettings.variablesInTrip.isEmpty()) {
                powerLayout.visibility = View.GONE
            } else {
                powerLayout.visibility = View.VISIBLE
                powerFragment.submitItems(deepSettings.variablesInTrip)
            }
            if (deepSettings.variablesInStatus.isEmpty()) {
                earthLayout.visibility = View.GONE
            } else {
                earthLayout.visibility = View.VISIBLE
                earthFragment.submitItems(deepSettings.variablesInStatus)
            }
            // With shouldSync true, a quick-protections request follows each deep-settings
            // refresh; with false, only the lists change.
            if (shouldSync)
                viewModel.ekipProtectionService.getQuickProtections(
                    ekipProtectionQuickSettingsService,
                    ekipProtectionDeepSettingsService
                )
        }
    }
}
