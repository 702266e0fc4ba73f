/*
 * Shows the three most recent trips and keeps re-reading them from the device while the fragment
 * is resumed. onResume launches one coroutine on a main-thread scope. It first delivers
 * getProtections, then loops, fetching the protection list on the IO dispatcher under a shared
 * mutex. onPause cancels that coroutine, so polling stops in the background and restarts on the
 * next resume. deliverTrips switches between the progress bar, the empty layout and the trip list,
 * and rewrites each date. Tapping a trip opens its details; the more-info button opens the full
 * list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.TripAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MonitoringTripsBinding
import ui.base.SkipAwareDecoration
import it.abb.ekipconnect.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.data.field.Trip
import app.data.field.TripHistory
import device.config.FragmentHelper
import app.util.getViewTag
import app.util.setVisible
import java.text.SimpleDateFormat
import java.util.Locale

@AndroidEntryPoint
class TripsFragment : Hilt_TripsFragment<MonitoringTripsBinding>() {

    companion object {
        private val TAG = TripsFragment::class.java.canonicalName
    }

    private val viewModel by activityViewModels<EkipDeviceViewModel>()

    /**
     * Only onPause stops work on this scope, and it cancels children only, so the scope stays
     * usable for the next launch.
     */
    private val scope = MainScope()
    private val tripClickListener = TripClickListener()
    private val adapter by lazy { TripAdapter(tripClickListener) }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): MonitoringTripsBinding = MonitoringTripsBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.also {

            // Both layouts stay hidden until the first delivery decides which one applies.
            binding.noTripsLayout.visibility = View.GONE
            binding.tripsLayout.visibility = View.GONE

            binding.tripsRecyclerView.adapter = adapter

            binding.tripsRecyclerView.addItemDecoration(
                SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

            binding.moreInfoButton.setOnClickListener {
                FragmentHelper.showFragment(requireActivity(), TripsListFragment(), R.id.device_main_layout)
            }
        }

    override fun onPause() {
        super.onPause()
        // cancelChildren, unlike cancel, leaves the scope's Job active, so onResume can launch
        // into it again.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingTrips()
    }

    private fun startPollingTrips() {
        scope.launch {
            // This first delivery runs on the main thread without taking the mutex.
            deliverTrips(viewModel.ekipMonitoringService.getProtections())
            // isActive turns false once onPause cancels. There is no delay, so the next read
            // starts as soon as the previous result is delivered.
            while (isActive) {
                // The lock covers both the read and the delivery. It is released between
                // iterations, so other holders of the same mutex can run in between.
                ApplicationSingleton.mutex.withLock {
                    var res: TripHistory? = null
                    async {
                        // The read runs on the IO dispatcher; delivery happens back on the main
                        // thread. A failed read leaves res null.
                        res = try {
                            withContext(Dispatchers.IO) {
                                // If the fragment is detached, requireContext throws here, and the
                                // generic catch below turns that into null.
                                viewModel.ekipMonitoringService.getProtectionList(requireContext(), true)
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that onPause ends the loop instead of it
                            // being treated as a failed read.
                            throw e
                        } catch (e: Exception) {
                            null
                        }
                    }.await()
                    // await() returns only after res has been assigned; a failed read delivers nothing.
                    res?.let { deliverTrips(it) }
                }
            }
        }
    }

    /**
     * Unloaded history shows only the spinner. Loaded history is converted and shown, or the empty
     * layout appears if nothing remains.
     */
    private fun deliverTrips(trips: TripHistory) {
        if (trips.loaded) {
            val items = mutableListOf<Trip>()
            val inputFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
            // The numeric month becomes a spelled-out month name, and " - " is inserted before the
            // time.
            val outputFormat = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)
            // Only the three most recent trips are shown here
            trips.trips.forEachIndexed { index, trip ->
                if (index >= 3)
                    // This returns from the lambda only, so later entries are still visited but
                    // skipped. Five trips yield indices 0–2, three rows.
                    return@forEachIndexed
                items.add(
                    Trip(
                        name = trip.name,
                        color = trip.color,
                        dateTime = try {
                            outputFormat.format(inputFormat.parse(trip.dateTime))
                        } catch (e: Exception) {
                            // A date that fails to parse is shown exactly as received.
                            trip.dateTime
                        },
                        l1 = trip.l1,
                        l2 = trip.l2,
                        l3 = trip.l3,
                        lne = trip.lne,
                        contactWear = trip.contactWear,
                        notes = trip.notes,
                        "",
                        "",
                        "",
                        0,
                        "",
                        ""
                    )
                )
            }

            adapter.updateItems(items)
            binding.tripsProgressBar.visibility = View.GONE
            // The layout choice uses the adapter after updateItems, so a loaded but empty history
            // shows noTripsLayout.
            binding.noTripsLayout.setVisible(adapter.isEmpty)
            binding.tripsLayout.setVisible(!adapter.isEmpty)
        } else {
            binding.run {
                tripsProgressBar.visibility = View.VISIBLE
                tripsLayout.visibility = View.GONE
                noTripsLayout.visibility = View.GONE
            }
        }
    }

    private inner class TripClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The cast assumes the adapter tagged each row view with its Trip. Any other tag
            // throws ClassCastException.
            val trip = v.getViewTag() as Trip
            FragmentHelper.showFragment(requireActivity(), TripDetailFragment(trip), R.id.device_main_layout)
        }
    }

}
