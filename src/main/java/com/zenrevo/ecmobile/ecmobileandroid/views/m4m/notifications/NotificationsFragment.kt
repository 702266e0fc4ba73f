package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

import adapter.TripPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.services3.EventRepository
import app.ui.binding.M4mNotificationsBinding
import app.util.makeClickable
import com.google.android.material.tabs.TabLayout
import it.abb.ekipconnect.R
import javax.inject.Inject
import tracking.AppUsageTracker

class NotificationsFragment : Hilt_NotificationsFragment<M4mNotificationsBinding>() {
    @Inject
    lateinit var m4mNotificationService: EventRepository

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * The three page fragments are properties, so every onCreateView reuses the same instances.
     * Tab positions 0, 1 and 2 map to alarmsPage, warningsPage and errorsPage in the order the
     * pages are added below.
     */
    private val alarmsPage = NotificationItemFragment()

    private val warningsPage = NotificationItemFragment()
    private val errorsPage = NotificationItemFragment()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): M4mNotificationsBinding {
        return M4mNotificationsBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val sv = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen("m4m/notifications", NotificationsFragment::class.java.simpleName)

        // The levels give ALARM to tab 0, WARNING to tab 1 and ERROR to tab 2. The when blocks in
        // the tab listener rely on this same order.
        alarmsPage.alarmLevel = EventRepository.AlarmLevel.ALARM
        warningsPage.alarmLevel = EventRepository.AlarmLevel.WARNING
        errorsPage.alarmLevel = EventRepository.AlarmLevel.ERROR
        val adapter = TripPagerAdapter(childFragmentManager)
        adapter.addPage(alarmsPage, getString(R.string.m4m_tab_item_notifications_alarms))
        adapter.addPage(warningsPage, getString(R.string.m4m_tab_item_notifications_warnings))
        adapter.addPage(errorsPage, getString(R.string.m4m_tab_item_notifications_errors))

        // With three pages, a limit of at least 2 keeps every page attached from any position, so
        // switching tabs does not recreate the page fragments.
        binding.notificationsViewPager.offscreenPageLimit = 3
        binding.notificationsViewPager.adapter = adapter
        binding.notificationsViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                binding.notificationsViewPager.setCurrentPageWrapMeasure(
                    binding.notificationsViewPager.currentItem
                )
            }
        })

        binding.tabLayout.setupWithViewPager(binding.notificationsViewPager)
        // Only the selected tab's page runs updates: selecting a tab starts them and unselecting
        // it stops them. Reselecting starts nothing, so a tap on the shown tab starts no second loop.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> alarmsPage.startPolling()
                    1 -> warningsPage.startPolling()
                    2 -> errorsPage.startPolling()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> alarmsPage.stopPolling()
                    1 -> warningsPage.stopPolling()
                    2 -> errorsPage.stopPolling()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
        return sv
    }

    /**
     * All three pages are stopped whatever tab is selected, and the repository's events are then
     * cleared.
     */
    override fun onPause() {
        super.onPause()
        alarmsPage.stopPolling()
        warningsPage.stopPolling()
        errorsPage.stopPolling()

        m4mNotificationService.clearEvents()
    }

    override fun onResume() {
        super.onResume()
        // If tab 0 is already selected, selecting it starts nothing, so its updates start here.
        // Either way, tab 0's updates restart.
        if (binding.tabLayout.selectedTabPosition == 0) alarmsPage.startPolling()
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }



}
