/*
 * Shows the SMR configuration screen: a button with the active profile's name, a button that saves
 * a chosen profile, and a three-tab pager with settings, signals and relays. Profile display names
 * come from string resources named "smr_profile_" plus the profile's text, in lower case. The
 * activity-scoped view model carries the active profile: onResume reads it from the config service
 * and posts it, and the observer registered in onCreate writes it onto the button. Selecting the
 * signals tab asks the signals fragment to refresh.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.ui.binding.SmrConfigurationBinding
import app.device3.DeviceProfile
import app.device3.DeviceSettings
import app.device3.TabPagerAdapter
import device.config.DialogHelper
import device.config.FragmentHelper
import device.config.ParameterTable
import it.abb.ekipconnect.R
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import app.device.contract.NotificationHelper
import app.device2.ProfileSetting
import services.SmrConfigService
import services.SmrDeviceService
import tracking.AppUsageTracker
import app.util.makeClickable
import app.services2.DeviceInfoUtils

@AndroidEntryPoint
class ConfigurationFragment : Hilt_ConfigurationFragment<SmrConfigurationBinding>() {
    @Inject
    lateinit var smrConfigService: SmrConfigService

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * values outlive this fragment's view.
     */
    private val viewModel: ConfigurationViewModel by activityViewModels()
    /**
     * Each tab fragment is created once per ConfigurationFragment; the pager may reuse restored
     * instances instead, so the tab listener looks up the attached SignalsFragment first.
     */
    private val settingsFragment: SettingsFragment = SettingsFragment()
    private val signalsFragment: SignalsFragment = SignalsFragment()
    private val relaysFragment: RelaysFragment = RelaysFragment()

    /**
     * For example, a profile whose text is "Two" looks up the resource "smr_profile_two".
     */
    private fun updateProfileButton(profileSetting: ProfileSetting) {
        binding.activeProfileButton.text =
            DeviceInfoUtils.resolveString(requireContext(), "smr_profile_${profileSetting}".lowercase())
    }

    private fun openProfilesEdit(it: View) {
        // Shows ProfilesEditFragment in the activity's contentFrameLayout.
        FragmentHelper.showFragment(requireActivity(), ProfilesEditFragment(), R.id.contentFrameLayout)
    }

    /**
     * The dialog lists display names mapped from ParameterTable.pages, and the callback indexes
     * back into that same list, so both stay in the same order.
     */
    private fun showSaveProfileDialog(it: View) {
        val profiles = ParameterTable.pages
        // A null index means nothing was picked, and nothing is saved.
        val listPositive: (String, Int?) -> Unit = { _, index ->
            if (index != null) {
                profiles[index].let { name ->
                    if (smrConfigService.saveProfile(smrDeviceService, ProfileSetting.fromName(name))) {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.SUCCESS,
                            R.string.toast_smr_profile_save_success,
                            NotificationHelper.NotificationDuration.VERY_SHORT
                        )
                        FragmentHelper.removeFragment(
                            requireActivity(),
                            this@ConfigurationFragment
                        )
                    } else {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.ERROR,
                            R.string.toast_smr_profile_save_error,
                            NotificationHelper.NotificationDuration.VERY_SHORT
                        )
                    }
                }
            }
        }
        DialogHelper.showSpinnerDialog(
            requireContext(),
            getString(R.string.smr_configuration_dialog_save_profile_label),
            profiles.map {
                // The !! throws if a page name has no matching string resource.
                DeviceInfoUtils.resolveString(
                    requireContext(),
                    "smr_profile_${it}".lowercase()
                )!!
            },
            listPositive,
            {})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once, with the fragment rather than its view as lifecycle owner; it fires on
        // each value posted from onResume.
        viewModel.getProfileSetting().observe(this) { profileSetting ->
            updateProfileButton(
                profileSetting
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v: View? = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("smr/configuration", ConfigurationFragment::class.java.simpleName)

        // Sets the initial button text: each profile becomes a DeviceProfile whose serial holds
        // the resolved name, and the first enabled one wins. If none is enabled the text is null.
        // A profile with a null serial makes the !! throw.
        val activeProfile = smrConfigService.getProfiles(smrDeviceService).map {
            DeviceProfile().apply {
                serial = DeviceInfoUtils.resolveString(requireContext(), "smr_profile_${it.serial!!}".lowercase())
                enabled = it.enabled
            }
        }.filter { it.enabled }.firstOrNull()
        binding.activeProfileButton.text = activeProfile?.serial
        binding.activeProfileButton.setOnClickListener { openProfilesEdit(it) }
        binding.saveProfileButton.setOnClickListener { showSaveProfileDialog(it) }
        // For viewpager
        val tabPagerAdapter = TabPagerAdapter(childFragmentManager)
        tabPagerAdapter.addTab(settingsFragment, getString(R.string.smr_tab_item_configuration_settings))
        tabPagerAdapter.addTab(signalsFragment, getString(R.string.smr_tab_item_configuration_signals))
        tabPagerAdapter.addTab(relaysFragment, getString(R.string.smr_tab_item_configuration_relays))
        // With three pages, a limit of 3 keeps every page alive once created.
        binding.configurationViewpager.offscreenPageLimit = 3
        binding.configurationViewpager.adapter = tabPagerAdapter
        binding.configurationViewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Builds the tabs from the adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.configurationViewpager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting the same tab again is a reselect, not a select, so it does not
                // refresh.
                if (tab.position == 1) (childFragmentManager.fragments.filterIsInstance<SignalsFragment>().firstOrNull() ?: signalsFragment).refresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        return v
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrConfigurationBinding =
        SmrConfigurationBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // postValue delivers on the main thread later, so the button updates after this returns.
        viewModel.setProfileSetting(smrConfigService.getActiveProfile(smrDeviceService))
    }

    /**
     * Exposes read-only LiveData; the setters use postValue, so they may be called from any
     * thread, and posts made before the main thread dispatches collapse to the last value.
     */
    open class ConfigurationViewModel : ViewModel() {
        private val profileSetting = MutableLiveData<ProfileSetting>()
        private val signals = MutableLiveData<List<DeviceSettings>>()
        private val relays = MutableLiveData<List<DeviceProfile>>()
        fun getProfileSetting(): LiveData<ProfileSetting> = profileSetting
        fun getSignals(): LiveData<List<DeviceSettings>> = signals
        fun getRelays(): LiveData<List<DeviceProfile>> = relays

        fun setProfileSetting(profileSetting: ProfileSetting) {
            this.profileSetting.postValue(profileSetting)
        }

        fun setSignals(signals: List<DeviceSettings>) {
            this.signals.postValue(signals)
        }

        fun setRelays(relays: List<DeviceProfile>) {
            this.relays.postValue(relays)
        }
    }
}
