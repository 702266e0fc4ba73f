/*
 * Acts as the container screen for a connected trip unit. When its view is created it checks the
 * connection state and wires the tab bar to swap one of four content fragments into
 * tripunit_content_layout. The tab listener records currentTab, which onBackStackChanged reads to
 * set action bar visibility when the top fragment has no title. The content fragments are created
 * once per instance and reused, so the visibility properties compare against those exact
 * instances.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment.TabMenuTab
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.M4mDeviceBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.contract.BleHandler
import app.device.contract.DeviceManager

@AndroidEntryPoint
class TripUnitFragment : Hilt_TripUnitFragment<M4mDeviceBinding>(),
    FragmentManager.OnBackStackChangedListener {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    private lateinit var tabMenuFragment: TabMenuFragment
    /**
     * Created with this fragment and reused on every tab switch, so the same instance is placed
     * again instead of a new one.
     */
    private val dashboardFragment: Fragment = DashboardFragment()
    private val measurementFragment: Fragment = MeasurementFragment()
    private val configurationFragment: Fragment = ConfigurationFragment()
    private val notificationsFragment: Fragment = NotificationsFragment()

    /**
     * Written only by the tab listener and read by onBackStackChanged to choose action bar
     * visibility.
     */
    private var currentTab: TabMenuTab = TabMenuTab.DASHBOARD

    val isDashboardShown: Boolean
        get() = FragmentHelper.getLastAddedFragment(requireActivity()) == dashboardFragment

    /**
     * True when the fragment from getLastAddedFragment is this fragment or one of the four tab
     * contents, and false for any other fragment.
     */
    val isTabContentShown: Boolean
        get() {
            val fragment = FragmentHelper.getLastAddedFragment(requireActivity())
            return     fragment == this
                    || fragment == dashboardFragment
                    || fragment == measurementFragment
                    || fragment == configurationFragment
                    || fragment == notificationsFragment
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Any index other than 1 or 2 adds no extra step, and the screen is built as usual.
        val connectedDeviceIndex = deviceService.indexOfDevice(connectionService)
        // Index 1: disconnect and clear the back stack; index 2: ask for the PIN
        when (connectedDeviceIndex) {
            1 -> {
                connectionService.service?.disconnectFromService()
                FragmentHelper.clearBackStack(activity)
            }
            2 -> {
                FragmentHelper.showFragment(requireActivity(), InsertPinFragment(), R.id.device_main_layout)
            }
        }

        // Looked up in the child fragment manager. The cast throws if no TabMenuFragment is found
        // under fragmentM4MTabMenu.
        tabMenuFragment =
            childFragmentManager.findFragmentById(R.id.fragmentM4MTabMenu) as TabMenuFragment
        // setTabListener fires DASHBOARD at once. So by the end of onCreateView, currentTab is
        // DASHBOARD and the dashboard fragment has been handed to replaceFragmentNoAnim.
        tabMenuFragment!!.setTabListener(object : TabMenuFragment.OnTabSelectedListener {
            override fun onTabSelected(tab: TabMenuFragment.TabMenuTab?, item: MenuItem?): Boolean {

                // Every selection hides the action bar first, whichever tab is chosen;
                // onBackStackChanged may show it again later.
                actionBarVisible = false
                when (tab) {
                    TabMenuFragment.TabMenuTab.DASHBOARD -> {
                        currentTab = TabMenuTab.DASHBOARD
                        FragmentHelper.replaceFragmentNoAnim(
                            requireActivity(),
                            dashboardFragment,
                            R.id.tripunit_content_layout
                        )
                    }

                    TabMenuFragment.TabMenuTab.MEASUREMENT -> {
                        currentTab = TabMenuTab.MEASUREMENT
                        FragmentHelper.replaceFragmentNoAnim(
                            requireActivity(),
                            measurementFragment,
                            R.id.tripunit_content_layout
                        )

                    }

                    TabMenuFragment.TabMenuTab.CONFIGURATION -> {
                        currentTab = TabMenuTab.CONFIGURATION
                        FragmentHelper.replaceFragmentNoAnim(
                            requireActivity(),
                            configurationFragment,
                            R.id.tripunit_content_layout
                        )
                    }

                    TabMenuFragment.TabMenuTab.NOTIFICATIONS -> {
                        currentTab = TabMenuTab.NOTIFICATIONS
                        FragmentHelper.replaceFragmentNoAnim(
                            requireActivity(),
                            notificationsFragment,
                            R.id.tripunit_content_layout
                        )
                    }
                    else -> {
                    }
                }

                // Always reports the selection as handled, even for a null tab, which the else
                // branch ignores.
                return true
            }
        })

        return view
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mDeviceBinding {
        return M4mDeviceBinding.inflate(inflater, container, false)
    }

    override fun onBackStackChanged() {
        val fragment = FragmentHelper.getLastAddedFragment(requireActivity())
        // A fragment counts as bare when it is not a NavigationFragment or its title is empty. A
        // bare fragment falls back to the current tab's rule, while a titled NavigationFragment
        // keeps its own actionBarVisible.
        val fragmentContracted = fragment is NavigationFragment<*>
        val fragmentBare = if (fragmentContracted) {
            (fragment as NavigationFragment<*>).title.isEmpty()
        } else {
            true
        }
        if (fragmentBare) {
            // Measurement, configuration and notifications hide the bar, while the dashboard case
            // keeps the value it already has.
            when (currentTab) {
                TabMenuTab.DASHBOARD -> {
                    actionBarVisible = actionBarVisible
                }
                TabMenuTab.MEASUREMENT -> {
                    actionBarVisible = false
                }
                TabMenuTab.CONFIGURATION -> {
                    actionBarVisible = false
                }
                TabMenuTab.NOTIFICATIONS -> {
                    actionBarVisible = false
                }
            }
        } else {
            // The cast holds because fragmentBare is false only when fragment is a
            // NavigationFragment with a non-empty title.
            actionBarVisible = (fragment as NavigationFragment<*>).actionBarVisible
        }
    }

    /**
     * Works through the tab bar, which selects the matching item. Calling this before onCreateView
     * has set tabMenuFragment throws, because the property is lateinit.
     */
    fun selectTab(tab: TabMenuFragment.TabMenuTab) {
        tabMenuFragment.selectTab(tab)
    }
}
