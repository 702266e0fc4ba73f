/*
 * Shows the SMR general settings in an accordion list and writes back any item the user taps. Rows
 * come from smrConfigService.getSettings(smrDeviceService) when the view is created, and again
 * whenever the shared view model's profile setting emits. A tap hands the DeviceSettings item to
 * smrConfigService.setSetting.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.AccordionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrSettingsListBinding
import javax.inject.Inject
import app.device2.ProfileSetting
import services.SmrConfigService
import services.SmrDeviceService
import app.device3.DeviceSettings

/**
 * This class shows a list of General configuration items in the SMR device in an accordion list.
 */
@AndroidEntryPoint
class SettingsFragment :
    Hilt_SettingsFragment<SmrSettingsListBinding>() {

    private val configViewModel: ConfigurationFragment.ConfigurationViewModel by activityViewModels()

    @Inject
    lateinit var smrConfigService: SmrConfigService

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    /**
     * Lazy because itemListeners is declared further down and is not yet assigned while the
     * earlier initializers run.
     */
    private val adapter by lazy {
        AccordionAdapter(null, listenersByType = itemListeners)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrSettingsListBinding {
        return SmrSettingsListBinding.inflate(inflater, container, false)
    }

    /**
     * Item types 0 through 5 each map to a separate listener instance, and all of them behave the
     * same.
     */
    private val itemListeners = mapOf<Int, SettingItemClickListener>(
        0 to SettingItemClickListener(),
        1 to SettingItemClickListener(),
        2 to SettingItemClickListener(),
        3 to SettingItemClickListener(),
        4 to SettingItemClickListener(),
        5 to SettingItemClickListener()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The profile value itself is unused. Its emission only triggers a reload from the
        // service.
        configViewModel.getProfileSetting().observe(this) { refreshOnDeviceChange(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Loads the settings straight from the service when the view is built, rather than waiting
        // for the profile observer to fire.
        val list = smrConfigService.getSettings(smrDeviceService)
        adapter.submitList(list)
        binding.recyclerView.adapter = adapter
        return view
    }

    private inner class SettingItemClickListener : AccordionAdapter.AccordionItemListener {
        override fun onItemClick(item: DeviceSettings) {
            // Passes the tapped item straight to the service. The list is not re-read here, only
            // on the next profile emission or the next view creation.
            smrConfigService.setSetting(smrDeviceService, item)
        }
    }

    private fun refreshOnDeviceChange(profile: ProfileSetting) {
        adapter.submitList(smrConfigService.getSettings(smrDeviceService))
    }
}
