/*
 * Shows the trip history reported by the monitoring service as a list, reloading it over and over
 * while the fragment is resumed. onResume starts a coroutine that loads the protections once, then
 * loops: each pass fetches the protection list on the IO dispatcher while holding the shared
 * application mutex, and passes the result to updateTrips. updateTrips reformats dates and hands
 * rows to the adapter. onPause disconnects the service and cancels the loop. Tapping a row opens a
 * detail fragment in the container captured during onCreateView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.TripAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.data.field.Trip
import app.data.field.TripHistory
import app.ui.binding.EkipMonitoringEventListBinding
import app.util.getViewTag
import app.util.makeClickable
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import device.config.DebugLogger
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.*
import kotlinx.coroutines.sync.withLock
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class TripsListFragment : Hilt_TripsListFragment<EkipMonitoringEventListBinding>() {

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Captured in onCreateView; the click listener uses its id as the host for the detail fragment
     * and requires it to be non-null.
     */
    private var container: ViewGroup? = null

    private val itemClickListener = TripClickListener()
    /**
     * Lazy, so the adapter is built on first use in onCreateView, after itemClickListener has been
     * initialised.
     */
    private val adapter by lazy { TripAdapter(itemClickListener) }

    private var configurationMenuItem: MenuItem? = null

    companion object {
        private val TAG = TripsListFragment::class.java.canonicalName
    }

    /**
     * Reassigned on every polling pass to the fetch currently running.
     */
    private lateinit var res: Deferred<Unit>
    /**
     * Runs on the main thread and is not tied to the view lifecycle, so onPause must cancel its
     * work explicitly.
     */
    private val scope: CoroutineScope = MainScope()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        configurationMenuItem = menu.findItem(R.id.navigation_configuration)
        // Kept hidden while this screen is attached; onDetach makes it visible again.
        configurationMenuItem?.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        this.container = container

        setTitleRes(R.string.ekip_screen_title_monitoring_trips)
        this.actionBarVisible = true

        with(binding) {
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                SkipAwareDecoration(
                    requireContext(),
                    SkipAwareDecoration.LastItemSkipPredicate
                )
            )
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()
        configurationMenuItem?.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        viewModel.ekipMonitoringService.disconnect()
        // Cancels only the children, so the scope stays usable for the next onResume launch.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingTripsList()
    }

    private fun startPollingTripsList() {
        scope.launch {
            // Gives the list an initial fill before the first locked fetch.
            updateTrips(viewModel.ekipMonitoringService.getProtections())

            // Reload the trip history on each pass while holding the shared device mutex
            while (isActive) {
                val mutex = ApplicationSingleton.mutex
                // The lock is held for the whole fetch, so other holders of the same mutex wait
                // until this pass finishes.
                mutex.withLock {
                    var tripHistory: TripHistory? = null
                    res = async {
                        tripHistory =
                            withContext(Dispatchers.IO) {
                                viewModel.ekipMonitoringService.getProtectionList(requireContext(), false)
                            }
                    }
                    try {
                        // await rethrows any failure from the IO call, which is logged before the
                        // loop moves on. A cancellation is caught and logged here too, after which
                        // isActive is false and the loop ends.
                        res.await()
                        updateTrips(tripHistory!!)
                    } catch (e: Exception) {
                        DebugLogger.logError(TAG, e.toString())
                    }
                }
            }
        }
    }

    private fun updateTrips(it: TripHistory) {
        // Histories that are not yet loaded are ignored, and the adapter keeps its previous rows.
        if (it.loaded) {
            val list = mutableListOf<Trip>()
            val format = "dd.MM.yyyy HH:mm:ss"
            val formatter: DateFormat = SimpleDateFormat(format, Locale.ROOT)
            val formatterApp: DateFormat = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)

            // Each timestamp is parsed as day.month.year hour:minute:second and rewritten with the
            // full month name and a dash before the time. Any value that fails to parse is shown
            // as received.
            it.trips.forEach {
                var date: String
                try {
                    val d = formatter.parse(it.dateTime)
                    date = formatterApp.format(d)
                } catch (ex: Exception) {
                    date = it.dateTime
                }
                // The trailing fields are filled with empty strings and zero.
                list.add(
                    Trip(
                        it.name,
                        it.color,
                        date,
                        it.l1,
                        it.l2,
                        it.l3,
                        it.lne,
                        it.contactWear,
                        it.notes,
                        "", "", "", 0, "", ""
                    )
                )
            }
            adapter.updateItems(list)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipMonitoringEventListBinding {
        return EkipMonitoringEventListBinding.inflate(inflater, container, false)
    }

    private inner class TripClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Expects the row view's tag to hold a Trip; the cast fails otherwise.
            val trip = v.getViewTag() as Trip
            FragmentHelper.showFragment(
                requireActivity(),
                TripDetailFragment(trip),
                container!!.id
            )
        }
    }
}
