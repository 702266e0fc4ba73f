/*
 * Hosts the current, voltage and power pages in a ViewPager with linked tabs, and tries to keep
 * polling running only on the page on screen. Leaving a tab calls that page's stop or cancel
 * method, and choosing one calls its startPolling. onPause stops all three pages and sets a flag,
 * so onResume restarts only the page at the pager's current index. The first page is started
 * directly at view creation, because the initial tab is already selected before the listener is
 * added.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import app.device3.TabStatePagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.M4mMeasurementRealtimeBinding
import it.abb.ekipconnect.R

/**
 * Measurement fragment in real time module.
 * It is a tab manager between [RTCurrentFragment]/[RTVoltageFragment] and [RTPowerFragment].
 */
@AndroidEntryPoint
class RTMeasurementFragment : Hilt_RTMeasurementFragment<M4mMeasurementRealtimeBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mMeasurementRealtimeBinding = M4mMeasurementRealtimeBinding.inflate(inflater, container, false)

    /**
     * The page instances are kept in fields so the adapter, the tab listener, onPause and onResume
     * all work on the same three fragments.
     */
    private val currentFragment = RTCurrentFragment()

    private val voltageFragment = RTVoltageFragment()

    private val powerFragment = RTPowerFragment()

    /**
     * Starts false, so the first onResume after view creation returns early; onPause sets it and
     * the next onResume clears it.
     */
    private var pollingPaused = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The order of the addTab calls sets the index each page has: 0 current, 1 voltage, 2
        // power. Every when block below relies on that mapping.
        val adapter = TabStatePagerAdapter(activity?.supportFragmentManager)
        adapter.addTab(currentFragment, getString(R.string.m4m_tab_item_measurement_realtime_current))
        adapter.addTab(voltageFragment, getString(R.string.m4m_tab_item_measurement_realtime_voltage))
        adapter.addTab(powerFragment, getString(R.string.m4m_tab_item_measurement_realtime_power))

        // With only three pages, a limit of 3 keeps every page created while the user switches
        // tabs.
        binding.viewPager.offscreenPageLimit = 3

        binding.viewPager.adapter = adapter

        //configure view pager and tab layout
        binding.viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}
                override fun onPageSelected(position: Int) {
                    // The pager's currentItem is passed here; when this callback runs it already
                    // equals position.
                    binding.viewPager.setCurrentPageWrapMeasure(binding.viewPager.currentItem)

                }
                override fun onPageScrollStateChanged(state: Int) {}
            }
        )

        // setupWithViewPager builds the tabs from the pager's adapter, so tab.position matches the
        // page index, and swiping the pager also fires the tab listener below.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            // Reselecting the tab already shown starts nothing; its page is already polling.
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Page 0 is stopped with stopPolling, and pages 1 and 2 with cancelPolling; any other
            // position does nothing.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                when(tab.position) {
                    0 -> currentFragment.stopPolling()
                    1 -> voltageFragment.cancelPolling()
                    2 -> powerFragment.cancelPolling()
                }
            }

            // Together with onTabUnselected, this moves polling to the newly chosen page when the
            // tab changes.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position) {
                    0 -> currentFragment.startPolling()
                    1 -> voltageFragment.startPolling()
                    2 -> powerFragment.startPolling()
                }
            }
        })

        // start polling on the initially shown tab
        currentFragment.startPolling()

        return view
    }

    /**
     * Every page is stopped here, whichever one is on screen.
     */
    override fun onPause() {
        super.onPause()
        pollingPaused = true

        currentFragment.stopPolling()
        voltageFragment.cancelPolling()
        powerFragment.cancelPolling()
    }

    /**
     * Only a pause stopped the pages; the first resume finds the initial tab already polling.
     */
    override fun onResume() {
        super.onResume()
        if (!pollingPaused) return
        pollingPaused = false

        // The page is picked by pager index with the same 0..2 mapping as the tab listener.
        when(binding.viewPager.currentItem) {
            0 -> currentFragment.startPolling()
            1 -> voltageFragment.startPolling()
            2 -> powerFragment.startPolling()
        }
    }
}
