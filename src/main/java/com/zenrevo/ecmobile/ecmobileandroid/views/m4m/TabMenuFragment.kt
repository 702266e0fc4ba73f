/*
 * Hosts the bottom navigation bar for the four device tabs and maps between menu item ids and
 * TabMenuTab values in both directions. Taps arrive through the item-selected listener set in
 * onCreateView and go to a single OnTabSelectedListener. selectTab drives the bar from code.
 * setTabListener must be called after the view exists and before any tap, because both paths
 * dereference the listener and the binding.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.TabMenuBinding
import it.abb.ekipconnect.R

@AndroidEntryPoint
class TabMenuFragment : NavigationFragment<TabMenuBinding>() {
    private var listener: OnTabSelectedListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): TabMenuBinding {
        return TabMenuBinding.inflate(inflater, container, false)
    }

    /**
     * Returns true for the four known ids, so the bar marks that item selected, and false for any
     * other id. The listener's own Boolean result is ignored.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_dashboard -> {
                listener!!.onTabSelected(TabMenuTab.DASHBOARD, item)
                return true
            }
            R.id.navigation_measurement -> {
                listener!!.onTabSelected(TabMenuTab.MEASUREMENT, item)
                return true
            }
            R.id.navigation_notifications -> {
                listener!!.onTabSelected(TabMenuTab.NOTIFICATIONS, item)
                return true
            }
            R.id.navigation_configuration -> {
                listener!!.onTabSelected(TabMenuTab.CONFIGURATION, item)
                return true
            }
        }

        return false
    }

    /**
     * Maps the tab to its menu id and sets that id as the bar's selected item. A null tab leaves
     * the selection unchanged.
     */
    fun selectTab(tab: TabMenuTab?) {
        when (tab)
        {
            TabMenuTab.DASHBOARD -> binding.deviceBottomNavView.selectedItemId = R.id.navigation_dashboard
            TabMenuTab.MEASUREMENT -> binding.deviceBottomNavView.selectedItemId = R.id.navigation_measurement
            TabMenuTab.NOTIFICATIONS -> binding.deviceBottomNavView.selectedItemId = R.id.navigation_notifications
            TabMenuTab.CONFIGURATION -> binding.deviceBottomNavView.selectedItemId = R.id.navigation_configuration
            null -> {}
        }
    }

    /**
     * Besides storing the listener, it at once reports DASHBOARD with the dashboard menu item, so
     * the owner can show initial content without a tap. A null listener throws here.
     */
    fun setTabListener(v: OnTabSelectedListener?) {
        listener = v
        val item = binding.deviceBottomNavView.menu.findItem(R.id.navigation_dashboard)
        v!!.onTabSelected(TabMenuTab.DASHBOARD, item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.deviceBottomNavView.setOnNavigationItemSelectedListener { item ->
            onNavigationItemSelected(
                item
            )
        }

        return view
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: TabMenuTab?, item: MenuItem?): Boolean
    }

    enum class TabMenuTab {
        DASHBOARD, MEASUREMENT, CONFIGURATION, NOTIFICATIONS
    }
}
