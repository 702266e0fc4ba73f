/*
 * Shows the monitoring events reported by the device service in a list, and keeps that list
 * current by polling while the screen is resumed. On resume, a coroutine first shows the service's
 * cached analysis. It then loops, fetching fresh analysis on the IO dispatcher while holding an
 * application-wide mutex. Each item's date is reformatted for display before the list goes to the
 * adapter. On pause the service is disconnected and polling is cancelled, and the configuration
 * menu item hidden here is shown again on detach.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.EventItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipMonitoringEventListBinding
import ui.base.SkipAwareDecoration
import ui.base.SkipAwareDecoration.LastItemSkipPredicate
import app.util.makeClickable
import it.abb.ekipconnect.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import device.config.DebugLogger
import app.device3.EventItem
import monitor.TimingState
import tracking.AppUsageTracker

@AndroidEntryPoint
class EventsListFragment : Hilt_EventsListFragment<EkipMonitoringEventListBinding>() {

    private val eventsAdapter : EventItemAdapter by lazy { EventItemAdapter() }

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    // pending fetch of the current polling round
    lateinit var res : Deferred<Unit>
    /**
     * Kept so onDetach can make the item visible again after onCreateOptionsMenu hid it.
     */
    private var configMenuItem: MenuItem? = null

    /**
     * Coroutines run on the main thread; pausing cancels only the children, so the scope can
     * launch a new polling loop on the next resume.
     */
    private val coroutineScope = MainScope()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EkipMonitoringEventListBinding =
        EkipMonitoringEventListBinding.inflate(inflater, container, false)

    @Suppress("SimpleDateFormat", "TooGenericExceptionCaught")
    private fun populateEvents(timingState: TimingState){
        // States that are not done leave the list as it is.
        if(timingState.done) {
            // Input dates use day.month.year with a time, and are redisplayed as day, full month
            // name, year, a dash, then the time.
            val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
            val sdfToDisplay = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)

            val eventsList = mutableListOf<EventItem>()

            timingState.items.forEach { item ->

                var dateString = item.date

                // If parsing fails, the raw date string is shown unchanged.
                try {
                    dateString = sdfToDisplay.format(sdf.parse(item.date))
                } catch (expException: Exception) {
                    // keep the unparsed date
                }

                eventsList.add(
                    EventItem(
                        icon = null,
                        dateTime = dateString,
                        value = item.name,
                        type = ""
                    )
                )
            }
            // The whole list is rebuilt from the state's items on every done round.
            eventsAdapter.updateItems(eventsList)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        configMenuItem = menu.findItem(R.id.navigation_configuration)
        // The configuration action is not offered on this screen.
        configMenuItem?.isVisible = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val currentView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("ekip/events", EventsListFragment::class.java.simpleName)

        setTitleRes(R.string.ekip_screen_title_monitoring_events)

        actionBarVisible = true

        binding.recyclerView.run {
            adapter = eventsAdapter
            // The list is display only.
            isEnabled = false
            addItemDecoration(
                    SkipAwareDecoration(
                            requireContext(),
                            LastItemSkipPredicate
                    )
            )
        }
        return currentView
    }

    override fun onDetach() {
        super.onDetach()
        // Restores the item hidden in onCreateOptionsMenu.
        configMenuItem?.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        viewModel.ekipMonitoringService.disconnect()
        // Stops the polling loop but leaves the scope alive for the next onResume.
        coroutineScope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingEventsList()
    }

    @SuppressWarnings("TooGenericExceptionCaught")
    private fun startPollingEventsList(){

        coroutineScope.launch {
            // Shows cached results at once, before the first live fetch finishes.
            populateEvents(viewModel.ekipMonitoringService.getAnalysisCache())

            // There is no delay between rounds, so a new fetch starts as soon as the lock is
            // released, until the coroutine is cancelled.
            while (isActive) {
                // Serializes service access with any other code holding the same application
                // mutex.
                ApplicationSingleton.mutex.withLock {
                    var eventsState: TimingState? = null
                    res = async {
                        eventsState = withContext(Dispatchers.IO) {
                            viewModel.ekipMonitoringService.getAnalysis()
                        }
                    }
                    try {
                        // Await rethrows a failure from getAnalysis; it is logged below and the
                        // loop carries on with the next round.
                        res.await()
                        populateEvents(eventsState!!)
                    } catch (e : Exception){
                        DebugLogger.logError(TAG, e.toString())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag used when logging failed polling rounds.
         */
        private val TAG = EventsListFragment::class.java.canonicalName
    }
}
