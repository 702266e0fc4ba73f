/*
 * Hosts a tab menu and, when a tab is chosen, swaps one of four pages into tripunit_content_layout
 * through the activity's fragment manager. The pages are created once per instance and recognised
 * later by identity. A back-stack listener is added on the activity in onCreateView and removed in
 * onDestroyView. It shows the tab menu only while a page is on top, and it copies the top
 * NavigationFragment's title and action bar flag or else hides the bar.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TabMenuFragment.Tab
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrDeviceBinding
import it.abb.ekipconnect.R
import device.config.FragmentHelper

@AndroidEntryPoint
class TripUnitFragment : NavigationFragment<SmrDeviceBinding>(), FragmentManager.OnBackStackChangedListener
{
    private lateinit var tabMenuFragment: TabMenuFragment
    // Fixed instances, so the === checks in isDashboardVisible, isOwnFragmentVisible and
    // onBackStackChanged can tell which page is on top.
    private val dashboardFragment: Fragment = DashboardFragment()
    private val configurationFragment: Fragment = ConfigurationFragment()
    private val commonSettingsFragment: Fragment = CommonSettingsFragment()
    private val securityFragment: Fragment = SecurityFragment()
    // Last tab picked; it starts as DASHBOARD, matching the page shown when the listener is
    // registered.
    private var currentTab: Tab = Tab.DASHBOARD

    fun isDashboardVisible(): Boolean
    {
        return FragmentHelper.getLastAddedFragment(requireActivity()) === dashboardFragment
    }


    val isOwnFragmentVisible: Boolean
        get() {
            val lastFragment = FragmentHelper.getLastAddedFragment(requireActivity())

            // Unlike onBackStackChanged, this also counts this fragment itself.
            return lastFragment === this || lastFragment === dashboardFragment ||
                    lastFragment === configurationFragment  || lastFragment === commonSettingsFragment
                    || lastFragment === securityFragment

        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)
        // The tab menu is a child fragment; this lateinit field must be set before selectTab is
        // called.
        tabMenuFragment = (childFragmentManager.findFragmentById(R.id.fragmentNFCTabMenu) as TabMenuFragment)
        // Registering fires DASHBOARD at once, so the dashboard enters the content layout while
        // this view is still being created.
        tabMenuFragment.setTabSelectionListener(object : TabMenuFragment.TabSelectionListener
        {
            override fun onTabSelected(tab: Tab?): Boolean
            {
                // Each tab switch hides the action bar first; onBackStackChanged may show it again
                // from the new top fragment.
                actionBarVisible = false
                when (tab)
                {
                    Tab.DASHBOARD ->
                    {
                        currentTab = Tab.DASHBOARD
                        FragmentHelper.replaceFragmentNoAnim(requireActivity(), dashboardFragment,
                            R.id.tripunit_content_layout)
                    }
                    Tab.CONFIGURATION ->
                    {
                        currentTab = Tab.CONFIGURATION
                        FragmentHelper.replaceFragmentNoAnim(requireActivity(), configurationFragment,
                            R.id.tripunit_content_layout
                        )
                    }
                    Tab.COMMON_SETTINGS ->
                    {
                        currentTab = Tab.COMMON_SETTINGS
                        FragmentHelper.replaceFragmentNoAnim(requireActivity(), commonSettingsFragment,
                            R.id.tripunit_content_layout
                        )
                    }
                    Tab.SECURITY ->
                    {
                        currentTab = Tab.SECURITY
                        FragmentHelper.replaceFragmentNoAnim(requireActivity(), securityFragment,
                            R.id.tripunit_content_layout
                        )
                    }
                    else -> {}
                }
                // Returns true even for a null tab, which replaces nothing.
                return true
            }
        })

        return view
    }

    override fun onDestroyView()
    {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    override fun onBackStackChanged()
    {
        // The listener can fire while detached, when requireActivity would throw.
        if (activity == null) return

        val currentFragment = FragmentHelper.getLastAddedFragment(requireActivity())
        // Example: with the configuration page on top the menu is visible; with any other fragment
        // on top it is GONE.
        if ( currentFragment === dashboardFragment ||
            currentFragment === configurationFragment ||
            currentFragment === commonSettingsFragment ||
            currentFragment === securityFragment
        )
        {
            binding.root.findViewById<View>(R.id.fragmentNFCTabMenu)!!.visibility = View.VISIBLE
        }
        else
        {
            binding.root.findViewById<View>(R.id.fragmentNFCTabMenu)!!.visibility = View.GONE
        }

        // Only a NavigationFragment with a non-empty title drives the bar; its title reaches the
        // shared view model through setTitleText.
        if (currentFragment is NavigationFragment<*> && currentFragment.title.isNotEmpty()) {
            setTitleText(currentFragment.title)
            actionBarVisible = currentFragment.actionBarVisible
        } else {
            // Every tab maps to false, so without a titled top fragment the action bar is always
            // hidden.
            when(currentTab)  {
                Tab.DASHBOARD -> actionBarVisible = false
                Tab.CONFIGURATION -> actionBarVisible = false
                Tab.COMMON_SETTINGS -> actionBarVisible = false
                Tab.SECURITY -> actionBarVisible = false
            }
        }
    }

    // Needs a non-null container; the binding is not attached to it here.
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SmrDeviceBinding = SmrDeviceBinding.inflate(inflater, container!!, false)
    // Selects through the menu, so onTabSelected swaps the page just as for a tap.
    fun selectTab(tab: Tab)
    {
        tabMenuFragment.selectTab(tab)
    }
}
