/*
 * Shows the active, reactive and apparent energy fragments as three tabs in a ViewPager, and keeps
 * polling running only for the tab in view. onCreateView fills the adapter, links the tab layout
 * to the pager and starts polling on the first tab. The tab callbacks stop the fragment being left
 * and start the one selected. onPause stops all three fragments and sets pollingPaused; onResume
 * reads that flag and restarts only the fragment at the pager's current item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.device3.TabStatePagerAdapter
import app.ui.binding.MeasurementEnergyBinding
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R

@AndroidEntryPoint
class EnergyMeasurementFragment : Hilt_EnergyMeasurementFragment<MeasurementEnergyBinding>() {

    /**
     * Each child fragment is created once per host instance, so the pager shows the same objects
     * that receive the startPolling and stopPolling calls.
     */
    private val energyActiveFragment = EnergyActiveFragment()
    private val energyReactiveFragment = EnergyReactiveFragment()
    private val energyApparentFragment = EnergyApparentFragment()

    /**
     * Set only by onPause. Because onCreateView clears it and starts polling itself, the first
     * onResume after view creation skips its restart, and no second polling loop starts on the
     * same fragment.
     */
    private var pollingPaused = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            val pagerAdapter = TabStatePagerAdapter(activity?.supportFragmentManager)
            // The order of addTab calls fixes tab positions 0, 1 and 2, which the when
            // branches below rely on.
            pagerAdapter.addTab(
                    energyActiveFragment,
                    getString(R.string.m4m_tab_item_measurement_energy_active)
            )
            pagerAdapter.addTab(
                    energyReactiveFragment,
                    getString(R.string.m4m_tab_item_measurement_energy_reactive)
            )
            pagerAdapter.addTab(
                    energyApparentFragment,
                    getString(R.string.m4m_tab_item_measurement_energy_apparent)
            )
            // With three pages, a limit of 3 keeps every page within range of the current one. All
            // three fragments stay created while the user switches tabs.
            binding.viewPager.offscreenPageLimit = 3
            binding.viewPager.adapter = pagerAdapter
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    binding.viewPager.setCurrentPageWrapMeasure(binding.viewPager.currentItem)
                }
            })
            // Builds the tabs from the adapter's titles, so each tab position matches a page
            // position.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // only the fragment of the visible tab keeps polling
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {}

                // Moving from tab 0 to tab 2 first stops the active fragment in onTabUnselected,
                // then starts the apparent fragment here. Any position outside 0 to 2 matches no
                // branch and does nothing.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    when (tab.position) {
                        0 -> energyActiveFragment.startPolling()
                        1 -> energyReactiveFragment.startPolling()
                        2 -> energyApparentFragment.startPolling()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    when (tab.position) {
                        0 -> energyActiveFragment.stopPolling()
                        1 -> energyReactiveFragment.stopPolling()
                        2 -> energyApparentFragment.stopPolling()
                    }
                }
            })
            // Page 0 is the page shown first, so its fragment starts polling and the flag is
            // reset.
            pollingPaused = false
            energyActiveFragment.startPolling()
        }
    }

    override fun onPause() {
        super.onPause()
        pollingPaused = true
        energyActiveFragment.stopPolling()
        energyReactiveFragment.stopPolling()
        energyApparentFragment.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        if (pollingPaused) {
            pollingPaused = false
            // Restarts polling for the current page, not always the first. If the app is paused on
            // tab 1, the reactive fragment resumes.
            when (binding.viewPager.currentItem) {
                0 -> energyActiveFragment.startPolling()
                1 -> energyReactiveFragment.startPolling()
                2 -> energyApparentFragment.startPolling()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): MeasurementEnergyBinding {

        return MeasurementEnergyBinding.inflate(inflater, container, false)
    }
}
