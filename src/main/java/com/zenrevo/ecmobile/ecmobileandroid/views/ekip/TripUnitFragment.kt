/*
 * Hosts an EKIP device screen whose bottom navigation bar switches five reusable tab fragments
 * inside tripunit_content_layout. Tab taps, the options menu and onViewCreated all go through
 * NavigationListener, which records currentTab and swaps the fragment. A back stack listener,
 * registered in onCreateView and removed in onDestroyView, shows the bottom bar only when a tab
 * fragment is on top and takes the action bar state from the top NavigationFragment. A one-time
 * onboarding tour over the navigation items blocks tab changes while it runs and is marked done in
 * encrypted preferences only when it completes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.ui.binding.EkipDeviceBinding
import app.util.encryptedPreferences
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.EkipToolsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import navigation.TabType
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import it.abb.ekipconnect.R

/**
 * Shows and maintains the different tabs of the various fragments.
 */
@AndroidEntryPoint
class TripUnitFragment : Hilt_TripUnitFragment<EkipDeviceBinding>(), FragmentManager.OnBackStackChangedListener {
    private val viewModel: EkipDeviceViewModel by activityViewModels()
    private val navigationListener = NavigationListener()
    /**
     * Each tab fragment is created once per instance and reused, so the identity checks (===) in
     * isTabFragmentShown, onBackStackChanged and isDashboardShown can recognise it.
     */
    private val dashboardFragment = DashboardFragment()
    private val monitoringFragment = MonitoringFragment()
    private val protectionFragment = ProtectionFragment()
    private val configurationFragment = ConfigurationFragment()
    private val toolsFragment = EkipToolsFragment()
    /**
     * Lazy because requireContext() only works once the fragment is attached; it holds the
     * onboarding-done flag.
     */
    private val preferences: SharedPreferences by lazy { requireContext().encryptedPreferences() }

    /**
     * Reshown by onViewCreated whenever the view is rebuilt; only NavigationListener changes it.
     */
    private var currentTab = TabType.DASHBOARD
    /**
     * Non-null exactly while an onboarding tour is running; tab selection is ignored during that
     * time.
     */
    private var onboardingJob: MaterialTapTargetSequence? = null

    override fun isJobEnabled(): Boolean {
        // A tour may start only when none is running and the stored flag is still true; the
        // default is true, so a new install shows it.
        return onboardingJob == null && preferences.getBoolean("isOnboardingEkipTripUnit", true)
    }

    /**
     * Enables the bottom bar, then builds a four-step tour over the dashboard, monitoring,
     * protections and tools items; its completion callback stores the flag through
     * finishOnboarding(true).
     */
    override fun createJob(): MaterialTapTargetSequence {
        enableBottomNavigation()
        onboardingJob = DialogHelper.buildFragmentItems(
            this, listOf(
                Triple(
                    R.id.navigation_dashboard,
                    getString(R.string.onboarding_ekip_dashboard_title),
                    getString(R.string.onboarding_ekip_dashboard_message)
                ),
                Triple(
                    R.id.navigation_monitoring,
                    getString(R.string.onboarding_ekip_monitoring_title),
                    getString(R.string.onboarding_ekip_monitoring_message)
                ),
                Triple(
                    R.id.navigation_protections,
                    getString(R.string.onboarding_ekip_protections_title),
                    getString(R.string.onboarding_ekip_protections_message)
                ),
                Triple(
                    R.id.navigation_tools,
                    getString(R.string.onboarding_ekip_tools_title),
                    getString(R.string.onboarding_ekip_tools_message)
                )
            ), CirclePromptBackground(), CirclePromptFocal()
        ) { finishOnboarding(true) }
        return onboardingJob!!
    }

    /**
     * Is a tab fragment shown or is this fragment already in the backstack?
     */
    fun isTabFragmentShown(): Boolean {
        // Unlike onBackStackChanged, this also counts the host fragment itself as a shown tab.
        val fragment = FragmentHelper.getLastAddedFragment(requireActivity())
        return fragment === this || fragment === dashboardFragment || fragment === monitoringFragment ||
                fragment === protectionFragment || fragment === configurationFragment ||
                fragment === toolsFragment
    }

    /**
     * Re-enables the bar and clears onboardingJob so taps switch tabs again; only save = true
     * writes the preference.
     */
    protected fun finishOnboarding(save: Boolean) {
        // Reenable navigation
        if (save) preferences.edit().putBoolean("isOnboardingEkipTripUnit", false).apply()
        binding.deviceBottomNavView.isEnabled = true
        onboardingJob = null
    }

    /**
     * Calls the listener directly, so the same rules apply as for a tap, including being ignored
     * during onboarding.
     */
    fun selectTab(tab: TabType) {
        // Show the fragment of the tab
        navigationListener.onNavigationItemSelected(binding.deviceBottomNavView.menu.findItem(tab.itemId))
        // Update UI
        binding.deviceBottomNavView.selectedItemId = tab.itemId
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipDeviceBinding {
        // container!! throws if the binding is created without a parent view group.
        return EkipDeviceBinding.inflate(inflater, container!!, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // The registration lasts only as long as the view and binding that the callback touches.
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(this)
        binding.deviceBottomNavView.setOnNavigationItemSelectedListener(navigationListener)
        return result
    }

    override fun onDestroyView() {
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) =
        inflater.inflate(R.menu.menu_ekip_device, menu)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The configuration menu entry switches tabs through selectTab; other items fall through
        // to the default handling.
        if (item.itemId == R.id.mnu_navigation_configuration) {
            selectTab(TabType.CONFIGURATION)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Copied to a local so the null check stays valid while finishOnboarding clears the field.
        val onboardingJob = this.onboardingJob
        if (onboardingJob != null) {
            onboardingJob.dismiss()
            onboardingJob.finish()
            // Passes false, so a tour cut short by stopping is not marked done and is offered
            // again later.
            finishOnboarding(false)
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After the view was created, we can display the current tab
        selectTab(currentTab)
    }

    /**
     * Runs after each back stack change; the bottom bar is visible only when the top fragment is
     * one of the five tab fragments.
     */
    override fun onBackStackChanged() {
        val lastFragment = FragmentHelper.getLastAddedFragment(requireActivity())
        // Check if a tab fragment is shown or not
        val fragment = lastFragment === dashboardFragment || lastFragment === monitoringFragment ||
                lastFragment === protectionFragment || lastFragment === configurationFragment ||
                lastFragment === toolsFragment

        binding.deviceBottomNavView.setVisible(fragment)

        // Check for NavigationFragment
        val navigationFragment: NavigationFragment<*>? = lastFragment as? NavigationFragment<*>

        // Do we need a title on the actionbar and are there a title provided?
        if (navigationFragment != null && navigationFragment.title.isEmpty() || navigationFragment == null) {
            // Reached when the top fragment is not a NavigationFragment or has an empty title;
            // every TabType branch hides the action bar, so currentTab does not change the
            // outcome.
            when (currentTab) {
                TabType.DASHBOARD -> actionBarVisible = false
                TabType.MONITORING -> actionBarVisible = false
                TabType.PROTECTIONS -> actionBarVisible = false
                TabType.CONFIGURATION -> actionBarVisible = false
                TabType.TOOLS -> actionBarVisible = false
            }
        } else {
            // Otherwise the top NavigationFragment supplies both the title and the action bar
            // visibility.
            setTitleText(navigationFragment.title)
            actionBarVisible = navigationFragment.actionBarVisible
        }
    }

    val isDashboardShown: Boolean
        /**
         * Returns if the dashboard is shown.
         * @return 'true' if dashboard is displayed.
         */
        get() = FragmentHelper.getLastAddedFragment(requireActivity()) === dashboardFragment

    /**
     * Called before the tour is built so that its targets sit on an enabled bar.
     */
    protected fun enableBottomNavigation() {
        binding.deviceBottomNavView.isEnabled = true
    }

    private inner class NavigationListener :
        BottomNavigationView.OnNavigationItemSelectedListener {
        /**
         * Returns true to accept the selection, or false only for an unknown item id outside
         * onboarding, in which case the bar does not select that item.
         */
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Tab changes are ignored while the onboarding is running
            if (onboardingJob == null) {
                val tabPair: Pair<TabType, Fragment>? = when (item.itemId) {
                    R.id.navigation_dashboard -> Pair(
                        TabType.DASHBOARD,
                        dashboardFragment
                    )
                    R.id.navigation_protections -> Pair(
                        TabType.PROTECTIONS,
                        protectionFragment
                    )
                    R.id.navigation_monitoring -> Pair(
                        TabType.MONITORING,
                        monitoringFragment
                    )
                    R.id.navigation_tools -> Pair(
                        TabType.TOOLS,
                        toolsFragment
                    )
                    R.id.navigation_configuration -> Pair(
                        TabType.CONFIGURATION,
                        configurationFragment
                    )
                    else -> null
                }

                // A known tab hides the action bar; an unknown id shows it and then returns false.
                actionBarVisible = tabPair == null

                tabPair?.let {
                    // currentTab is updated before the swap, so a rebuilt view returns to this
                    // tab.
                    currentTab = it.first
                    FragmentHelper.replaceFragmentNoAnim(
                        requireActivity(), it.second,
                        R.id.tripunit_content_layout
                    )
                } ?: return false
            }
            return true
        }
    }
}
