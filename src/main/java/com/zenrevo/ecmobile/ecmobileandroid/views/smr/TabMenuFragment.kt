/*
 * Bottom navigation fragment that maps its four menu items to Tab values and reports each choice
 * to one TabSelectionListener. User taps and selectTab calls both pass through
 * onNavigationItemSelected, because setting the selected item id fires the same listener.
 * Registering a listener reports DASHBOARD right away, so the host shows a first page.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrTabMenuBinding
import it.abb.ekipconnect.R
import it.abb.foundation.ui.AbbFragment

@AndroidEntryPoint
class TabMenuFragment : AbbFragment<SmrTabMenuBinding>() {
    private var tabSelectionListener: TabSelectionListener? = null

    private fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        // A listener must be set before any item is picked; true lets the item show as selected,
        // while an unknown id falls through to false and leaves the selection unchanged.
        when (item.itemId) {
            R.id.navigation_dashboard -> {
                tabSelectionListener!!.onTabSelected(Tab.DASHBOARD)
                return true
            }

            R.id.navigation_settings -> {
                tabSelectionListener!!.onTabSelected(Tab.CONFIGURATION)
                return true
            }

            R.id.navigation_security -> {
                tabSelectionListener!!.onTabSelected(Tab.SECURITY)
                return true
            }

            R.id.navigation_common_settings -> {
                tabSelectionListener!!.onTabSelected(Tab.COMMON_SETTINGS)
                return true
            }
        }
        return false
    }

    fun selectTab(tab: Tab?)
    {
        // A null tab matches no branch and changes nothing.
        when (tab) {
            Tab.DASHBOARD -> binding.bottomNavView.setSelectedItemId(R.id.navigation_dashboard)
            Tab.CONFIGURATION -> binding.bottomNavView.setSelectedItemId(R.id.navigation_settings)
            Tab.COMMON_SETTINGS -> binding.bottomNavView.setSelectedItemId(R.id.navigation_common_settings)
            Tab.SECURITY -> binding.bottomNavView.setSelectedItemId(R.id.navigation_security)
            else -> {}
        }
    }

    fun setTabSelectionListener(listener: TabSelectionListener?)
    {
        tabSelectionListener = listener
        // A null listener only clears the field, with no callback.
        listener?.onTabSelected(Tab.DASHBOARD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Each tap goes to onNavigationItemSelected, whose Boolean decides whether the item
        // becomes selected.
        binding.bottomNavView.setOnNavigationItemSelectedListener { item: MenuItem -> onNavigationItemSelected(item) }
        return view
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SmrTabMenuBinding = SmrTabMenuBinding.inflate(inflater, container, false)

    enum class Tab
    {
        DASHBOARD,
        CONFIGURATION,
        COMMON_SETTINGS,
        SECURITY
    }

    interface TabSelectionListener
    {
        // The Boolean result is not read by this fragment.
        fun onTabSelected(tab: Tab?): Boolean
    }
}
