/*
 * Shows the SMR common settings in a tabbed list, with device settings and communication settings
 * held in two separate adapters. Both lists are loaded from DeviceEventSource when the view is
 * created. Selecting a tab swaps which adapter the single RecyclerView shows. In onPause, the
 * adapters' current lists are written back through the same source.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings

import adapter.AccordionAdapter
import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CommonSettingsBinding
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device3.DeviceSettings as AccordionItem
import services.DeviceEventSource
import services.SmrDeviceService

@AndroidEntryPoint
class CommonSettingsFragment: Hilt_CommonSettingsFragment<CommonSettingsBinding>() {
    @Inject
    lateinit var smrCommonSettingsService: DeviceEventSource
    @Inject
    lateinit var smrDeviceService: SmrDeviceService
    @Inject
    lateinit var appUsageTracker : AppUsageTracker

    /**
     * These adapters are created lazily once per fragment instance and can outlive the view, so
     * onDestroyView empties them.
     */
    private val adapterCommunication: AccordionAdapter by lazy { AccordionAdapter() }
    private val adapterSettings: AccordionAdapter by lazy { AccordionAdapter() }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CommonSettingsBinding {
        return CommonSettingsBinding.inflate(inflater, container!!, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        appUsageTracker.trackScreen( "smr/common_settings", this.javaClass.simpleName)

        val ctx = requireContext()

        val listSettings: List<AccordionItem> =
            smrCommonSettingsService.getDeviceSettings(smrDeviceService, ctx)
        adapterSettings.submitList(listSettings)
        val listCommunication: List<AccordionItem> =
            smrCommonSettingsService.getCommunicationSettings(smrDeviceService)
        adapterCommunication.submitList(listCommunication)

        // The listener is registered before any tab is added. TabLayout selects the first tab
        // added, so onTabSelected fires for position 0 and attaches adapterSettings.
        binding.tabLayout.addOnTabSelectedListener(tabListener)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.smr_common_settings_device))
        // The communication tab is only shown when there are communication settings
        if (!adapterCommunication.isEmpty) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.smr_common_settings_communication))
        } else {
            // With no communication settings, only the device tab exists, so the tab bar is hidden
            // and the device list stays attached.
            binding.tabLayout.visibility = View.GONE
        }

        return view
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView while binding is still used to detach the listener.
        adapterSettings.submitList(null)
        adapterCommunication.submitList(null)
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // onPause comes before onDestroyView, so the adapters still hold the edited lists when
        // they are saved.
        smrCommonSettingsService.saveDeviceSettings(smrDeviceService, adapterSettings.currentList)
        smrCommonSettingsService.saveCommunicationSettings(smrDeviceService, adapterCommunication.currentList)
        super.onPause()
    }


    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Positions follow the order of addTab in onCreateView. A null tab or any other
            // position leaves the current adapter in place.
            when (tab?.position) {
                0 -> {binding.rvCommonSettings.adapter = adapterSettings }
                1 -> {binding.rvCommonSettings.adapter = adapterCommunication }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Mandatory but not needed
        }
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // Mandatory but not needed
        }
    }

}
