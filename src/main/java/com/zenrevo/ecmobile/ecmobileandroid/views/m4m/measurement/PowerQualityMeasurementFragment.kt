/*
 * Hosts the power-quality pages (THD, unbalances, power factor, cos phi) in a tabbed ViewPager and
 * starts and stops polling on those child fragments to follow the selected tab and the lifecycle.
 * The tab listeners map a tab position to a page, and the set of pages depends on the device type:
 * typeId 286 leaves out the unbalances page, which moves the later positions down by one.
 * onCreateView starts THD polling. onPause stops every page and records the pause in
 * pollingPaused, and onResume restarts just the page under the selected tab.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.device.contract.DeviceManager
import app.device3.TabStatePagerAdapter
import app.ui.binding.PowerQualityMeasurementBinding
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class PowerQualityMeasurementFragment : Hilt_PowerQualityMeasurementFragment<PowerQualityMeasurementBinding>() {

    @Inject
    internal lateinit var deviceService: DeviceManager

    /**
     * Each page is created once per instance and handed to the pager. The listeners and lifecycle
     * callbacks call startPolling and stopPolling on these same objects.
     */
    private val thdFragment = PowerQualityTHDFragment()
    private val unbalancesFragment = PowerQualityUnbalancesFragment()
    private val powerFactorFragment = PowerQualityPowerFactorFragment()
    private val cosphiFragment = PowerQualityCosphiFragment()
    /**
     * Set by onPause so that onResume restarts polling only after a real pause. On the first
     * resume after onCreateView, THD is already polling.
     */
    private var pollingPaused = false


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): PowerQualityMeasurementBinding {
        return PowerQualityMeasurementBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val adapter = TabStatePagerAdapter(activity?.supportFragmentManager)

        adapter.addTab(thdFragment, getString(R.string.m4m_tab_item_measurement_power_quality_thd))
        // Tab order is THD 0, then unbalances 1 unless typeId is 286, then power factor, then cos
        // phi. With 286, power factor is 1 and cos phi is 2; otherwise they are 2 and 3. Both
        // listeners and onResume repeat this mapping, so any change here has to be mirrored there.
        if(deviceService.settings.typeId != 286) {
            adapter.addTab(unbalancesFragment, getString(R.string.m4m_tab_item_measurement_power_quality_unbalances))
        }
        adapter.addTab(powerFactorFragment, getString(R.string.m4m_tab_item_measurement_power_quality_powerfactor))
        adapter.addTab(cosphiFragment, getString(R.string.m4m_tab_item_measurement_power_quality_cosphi))

        // There are at most four pages, so a limit of 4 on each side keeps every page's view alive
        // whichever tab is shown.
        binding.powerQualityMeasurementViewpager.offscreenPageLimit = 4
        binding.powerQualityMeasurementViewpager.adapter = adapter
        binding.powerQualityMeasurementViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {}

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageSelected(i: Int) {
                binding.powerQualityMeasurementViewpager.setCurrentPageWrapMeasure(binding.powerQualityMeasurementViewpager.currentItem)
            }
        })
        // setupWithViewPager builds one tab per adapter page in the same order, so tab positions
        // equal the page indices the listeners switch on.
        binding.tabLayout.setupWithViewPager(binding.powerQualityMeasurementViewpager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Example: at position 2, type 286 starts cosphiFragment, while any other type
                // starts powerFactorFragment.
                when(deviceService.settings.typeId) {
                    286 -> {  // tab layout without the unbalances tab
                        when(tab.position) {
                            0 -> {
                                thdFragment.startPolling()
                            }
                            1 -> {
                                powerFactorFragment.startPolling()
                            }
                            2 -> {
                                cosphiFragment.startPolling()
                            }
                        }
                    }
                    else -> {
                        when(tab.position) {
                            0 -> {
                                thdFragment.startPolling()
                            }
                            1 -> {
                                unbalancesFragment.startPolling()
                            }
                            2 -> {
                                powerFactorFragment.startPolling()
                            }
                            3 -> {
                                cosphiFragment.startPolling()
                            }
                        }
                    }
                }
            }

            // Reselecting the tab already shown starts nothing; its page is already polling.
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // TabLayout reports the old tab as unselected before it reports the new one as
                // selected, so the page being left stops its loop as the next one starts.
                when(deviceService.settings.typeId) {
                    286 -> {  // tab layout without the unbalances tab
                        when(tab.position) {
                            0 -> {
                                thdFragment.stopPolling()
                            }
                            1 -> {
                                powerFactorFragment.stopPolling()
                            }
                            2 -> {
                                cosphiFragment.stopPolling()
                            }
                        }
                    }
                    else -> {
                        when(tab.position) {
                            0 -> {
                                thdFragment.stopPolling()
                            }
                            1 -> {
                                unbalancesFragment.stopPolling()
                            }
                            2 -> {
                                powerFactorFragment.stopPolling()
                            }
                            3 -> {
                                cosphiFragment.stopPolling()
                            }
                        }
                    }
                }
            }
        })
        // The listener was registered after setupWithViewPager had already selected tab 0, so it
        // never saw that selection; THD polling is started here directly.
        thdFragment.startPolling()
        return view
    }

    override fun onPause() {
        super.onPause()
        // Every page is stopped whichever tab is selected. unbalancesFragment is skipped for type
        // 286 because it was never added to the pager.
        thdFragment.stopPolling()
        if (deviceService.settings.typeId != 286) {
            unbalancesFragment.stopPolling()
        }
        powerFactorFragment.stopPolling()
        cosphiFragment.stopPolling()
        pollingPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Without an earlier onPause, this is the first resume after onCreateView, which has
        // already started THD.
        if (!pollingPaused) return
        pollingPaused = false
        val hasUnbalances = deviceService.settings.typeId != 286
        // Example: with hasUnbalances false and position 2, the first two branches fail, the power
        // factor check compares 2 with 1 and fails, and the cos phi check compares 2 with 2 and
        // matches.
        val position = binding.tabLayout.selectedTabPosition
        when {
            position == 0 -> thdFragment.startPolling()
            hasUnbalances && position == 1 -> unbalancesFragment.startPolling()
            position == (if (hasUnbalances) 2 else 1) -> powerFactorFragment.startPolling()
            position == (if (hasUnbalances) 3 else 2) -> cosphiFragment.startPolling()
        }
    }

}
