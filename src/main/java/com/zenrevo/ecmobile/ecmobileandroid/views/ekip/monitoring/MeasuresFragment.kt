/*
 * Hosts the monitoring measures screen as three swipeable tabs, current, voltage and power, each
 * one a child fragment. onCreateView adds the fragments to a TabPagerAdapter in that order, which
 * fixes their page positions at 0, 1 and 2. It then binds the adapter to the ViewPager and links
 * the TabLayout to it. On each page selection, the pager is asked to re-measure for the selected
 * page.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MonitoringMeasuresBinding
import it.abb.ekipconnect.R
import app.device3.TabPagerAdapter

@AndroidEntryPoint
class MeasuresFragment : Hilt_MeasuresFragment<MonitoringMeasuresBinding>() {

    /**
     * Activity-scoped; it is shared with MeasuresCurrentFragment, which reads
     * ekipMonitoringService from the same instance.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // childFragmentManager ties the tab fragments' lifecycles to this fragment rather than to
        // the activity.
        val tabAdapter = TabPagerAdapter(childFragmentManager)

        val currentTitle = getString(R.string.ekip_current_button_tab)
        tabAdapter.addTab(MeasuresCurrentFragment(), currentTitle)

        val voltageTitle = getString(R.string.ekip_voltage_button_tab)
        tabAdapter.addTab(MeasuresVoltageFragment(), voltageTitle)

        val powerTitle = getString(R.string.ekip_power_button_tab)
        tabAdapter.addTab(MeasuresPowerFragment(), powerTitle)

        binding.viewPager.apply {
            // With only three pages, a limit of 3 keeps every page within reach of any selected
            // page, so switching tabs does not recreate them.
            offscreenPageLimit = 3
            adapter = tabAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    // Called on every page selection with the pager's current item.
                    binding.viewPager.setCurrentPageWrapMeasure(binding.viewPager.currentItem)
                }
            })
        }

        binding.tabLayout.apply {
            // setupWithViewPager builds the tabs from the adapter's pages and titles and keeps tab
            // selection and page selection in step.
            setupWithViewPager(binding.viewPager)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {}

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        return result!!
    }

    /**
     * Inflated with attachToParent false; the fragment framework adds the returned view to the
     * container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = MonitoringMeasuresBinding.inflate(inflater, container, false)
}
