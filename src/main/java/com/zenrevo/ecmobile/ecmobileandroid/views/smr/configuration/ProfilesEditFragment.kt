/*
 * Shows the SMR device profiles as a radio-button list, lets the user pick one and saves that
 * choice. onCreateView reads the profiles from SmrConfigService, turns each into a display copy
 * whose serial holds a localized label, and preselects the first enabled one.
 * ProfileItemClickListener keeps selectedItem in step with taps and opens ProfileDetailFragment
 * from a row's image button. The confirm button runs onRemoveClick, which maps the selection back
 * to the service's profile by position, saves it and publishes it to the activity-scoped
 * ConfigurationViewModel.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import adapter.RadioButtonInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrConfigurationProfilesEditBinding
import app.device3.DeviceProfile
import app.util.getViewTag
import app.util.makeClickable
import it.abb.ekipconnect.R
import java.util.Locale
import javax.inject.Inject
import device.config.FragmentHelper
import ui.base.SkipAwareDecoration
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker
import app.services2.DeviceInfoUtils

@AndroidEntryPoint
class ProfilesEditFragment : Hilt_ProfilesEditFragment<SmrConfigurationProfilesEditBinding>() {

    @Inject lateinit var smrConfigService: SmrConfigService
    @Inject lateinit var smrDeviceService: SmrDeviceService
    @Inject lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: ConfigurationFragment.ConfigurationViewModel by activityViewModels()

    private val adapter by lazy { RadioButtonInfoAdapter(ProfileItemClickListener()) }
    /**
     * Current choice, read by both the click listener and the confirm handler; profiles are told
     * apart by their serial field, which after the mapping below holds the resolved label.
     */
    var selectedItem: DeviceProfile? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrConfigurationProfilesEditBinding = SmrConfigurationProfilesEditBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        appUsageTracker.trackScreen(
            "smr/profile_settings",
            ProfilesEditFragment::class.java.simpleName,
        )
        setTitleRes(R.string.smr_screen_title_configuration_profile_setting)

        val profiles: List<DeviceProfile> = smrConfigService
            .getProfiles(smrDeviceService)
            .map {
                // Each row is a new DeviceProfile whose serial is the string resource named
                // smr_profile_ plus the lowercased original serial, so serial ABC looks up
                // smr_profile_abc; a null serial throws.
                DeviceProfile().also { deviceProfile ->
                    deviceProfile.serial = DeviceInfoUtils.resolveString(requireContext(), "smr_profile_${it.serial!!.lowercase(Locale.ROOT)}")
                    deviceProfile.enabled = it.enabled
                }
            }
            .toMutableList()

        // The first enabled profile starts as the selection. It is null when no profile is
        // enabled, and the confirm handler then saves nothing.
        selectedItem = profiles.filter { it.enabled }.firstOrNull()

        adapter.submitList(profiles)
        binding.profilesRecyclerView.adapter = adapter
        binding.profilesRecyclerView.addItemDecoration(
            SkipAwareDecoration(
                requireContext(),
                SkipAwareDecoration.LastItemSkipPredicate
            )
        )

        binding.confirmButton.setOnClickListener(::onRemoveClick)

        return view
    }

    private fun onRemoveClick(view: View) {
        // The selection's row position doubles as the index into the service's profiles, which
        // holds because the mapping keeps the service order; -1 means there is nothing to save.
        val selectedIndex = selectedItem?.let { adapter.indexOfItem(it) } ?: -1
        if (selectedIndex != -1) {
            // The service's own profile is saved, not the display copy whose serial was replaced
            // by a label.
            val profile = smrConfigService.getProfile(smrDeviceService, selectedIndex)
            smrConfigService.saveProfile(smrDeviceService, profile, false)
            viewModel.setProfileSetting(profile)
            FragmentHelper.popBackStackIfNeeded(activity)
        }
    }

    private inner class ProfileItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.radioButton -> {
                    val profile = v.getViewTag() as DeviceProfile

                    // Tapping a different row sends the previous row a "disabled" payload update
                    // and moves the selection; tapping the row already selected changes nothing.
                    if (selectedItem != null && !profile.serial.equals(selectedItem!!.serial)) {
                        adapter.notifyItemChanged(
                            adapter.indexOfItem(selectedItem!!),
                            "disabled"
                        )
                        selectedItem = profile
                    }
                    if (selectedItem == null) selectedItem = profile
                }
                R.id.imageButton -> {
                    // The absolute position tag is handed to ProfileDetailFragment as its
                    // profileIndex argument.
                    val profileIndex = v.getTag(R.id.tag_item_position_absolute)
                    val fragment = ProfileDetailFragment()
                    fragment.arguments = bundleOf(
                        "profileIndex" to profileIndex
                    )
                    FragmentHelper.showFragment(requireActivity(), fragment, R.id.contentFrameLayout)
                }
            }
        }
    }
}
