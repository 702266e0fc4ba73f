/*
 * Shows the three most recent alarm events from the monitoring service and keeps fetching them
 * while the fragment is resumed. onResume starts a coroutine that first renders a snapshot. It
 * then loops, fetching alarms on the IO dispatcher while it holds the app-wide mutex, and renders
 * each result on the main thread. onPause cancels that coroutine. renderEvents switches between
 * the progress bar, the empty layout and the list layout depending on whether the TimingState is
 * done. The more-info button opens the full events list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import adapter.EventItemAdapter
import app.device3.EventItem
import app.ui.binding.EkipMonitoringEventsBinding
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import monitor.TimingState
import ui.base.SkipAwareDecoration
import java.text.SimpleDateFormat
import java.util.Locale

@AndroidEntryPoint
class EventsFragment :
    Hilt_EventsFragment<EkipMonitoringEventsBinding>() {

    companion object {
        private val TAG = EventsFragment::class.java.canonicalName
    }

    private val viewModel by activityViewModels<EkipDeviceViewModel>()
    /**
     * MainScope uses the main dispatcher, so renderEvents and every view update in it run on the
     * UI thread.
     */
    private val scope = MainScope()

    private val adapter by lazy {
        EventItemAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Both layouts stay hidden until the first renderEvents call chooses which one to show.
        binding.noEventsLayout.visibility = View.GONE
        binding.eventsLayout.visibility = View.GONE

        binding.eventsRecyclerView.adapter = adapter
        binding.eventsRecyclerView.isEnabled = false
        binding.eventsRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

        binding.moreInfoButton.setOnClickListener {
            val ft = requireActivity()
            // Gives FragmentHelper the host activity, a new EventsListFragment and the
            // device_main_layout container id.
            FragmentHelper.showFragment(ft, EventsListFragment(), R.id.device_main_layout)
        }

        return view
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EkipMonitoringEventsBinding {
        return EkipMonitoringEventsBinding.inflate(inflater, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Cancels the scope's child coroutines, which stops the polling loop and any fetch still waiting on the
        // mutex.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingEvents()
    }

    /**
     * While state.done is false, only the progress bar is shown. When it is true, at most the
     * first three items are turned into EventItems whose date uses a full month name. The layout
     * that is shown then depends on whether the adapter ended up empty.
     */
    private fun renderEvents(state: TimingState) {
        if (state.done) {
            val latestEvents = mutableListOf<EventItem>()
            val isoDate = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
            val italianDate = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)
            state.items.take(3).forEach {
                val formattedDate = try {
                    // A date in the form "dd.MM.yyyy HH:mm:ss" is rewritten as "dd MMMM yyyy -
                    // HH:mm:ss". If parsing throws, the catch below keeps the raw string.
                    italianDate.format(isoDate.parse(it.date))
                } catch (ex: Exception) {
                    it.date
                }
                latestEvents.add(EventItem(null, formattedDate, it.name, ""))
            }

            adapter.updateItems(latestEvents)

            binding.eventsProgressBar.visibility  = View.GONE
            // These checks run after updateItems, so they reflect the new list: no items shows
            // noEventsLayout, and any item shows eventsLayout.
            binding.noEventsLayout.setVisible(adapter.isEmpty)
            binding.eventsLayout.setVisible(!adapter.isEmpty)
        } else {
            binding.eventsProgressBar.visibility = View.VISIBLE
            binding.eventsLayout.visibility = View.GONE
            binding.noEventsLayout.visibility = View.GONE
        }
    }

    private fun startPollingEvents() {
        scope.launch {
            //PREFETCHED
            viewModel.ekipMonitoringService.getAlarmsSnapshot().let {
                renderEvents(it)
            }

            // There is no delay between rounds, so each fetch starts as soon as the previous one
            // has rendered and the mutex is free. The loop ends only when onPause cancels the
            // coroutine.
            while (isActive) {
                // The lock is held for the whole fetch and render, so these rounds never overlap
                // with other code that takes ApplicationSingleton.mutex.
                ApplicationSingleton.mutex.withLock {
                    async {
                        // The blocking fetch runs on the IO dispatcher. The awaited result comes
                        // back to the main dispatcher before renderEvents is called.
                        withContext(Dispatchers.IO) {
                            viewModel.ekipMonitoringService.getAlarms(false)
                        }
                    }.let {
                        renderEvents(it.await())
                    }
                }
            }
        }
    }
}
