/*
 * Shows live current measurements for a device in three lists and keeps refreshing them while the
 * fragment is resumed. onCreateView gives each list its adapter and divider decoration and hides
 * the content. onResume starts a coroutine that first renders the cached measurementValues. It
 * then keeps requesting CURRENT measurements under the application-wide mutex and passes each
 * TripState to updateMeasures. onPause cancels that coroutine, so polling runs only between
 * onResume and onPause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.PairItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CurrentMonitoringBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.meter.MeterDevice
import monitor.TripState
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class MeasuresCurrentFragment : Hilt_MeasuresCurrentFragment<CurrentMonitoringBinding>() {

    /**
     * Activity-scoped, so this is the same EkipDeviceViewModel instance that other fragments of
     * the same activity obtain with activityViewModels.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    private val currentAdapter: PairItemAdapter by lazy { PairItemAdapter() }

    private val voltageAdapter: PairItemAdapter by lazy { PairItemAdapter() }

    private val powerAdapter: PairItemAdapter by lazy { PairItemAdapter() }

    /**
     * Main-dispatcher scope owned by this fragment; the polling coroutines are its children, so
     * their view updates run on the main thread.
     */
    private val scope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // The content stays hidden until updateMeasures receives a TripState whose ready flag is
        // set.
        binding.currentsContentLayout.visibility = View.GONE

        binding.apply {
            currentRmsRecyclerView.adapter = currentAdapter
            currentRmsRecyclerView.addItemDecoration(
                SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
            )
        }

        binding.apply {
            // voltageAdapter feeds the peak factor list; updateMeasures fills it from
            // tripWarnings.
            peakFactorRecyclerView.adapter = voltageAdapter
            peakFactorRecyclerView.addItemDecoration(
                SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
            )
        }

        binding.apply {
            // powerAdapter feeds the load profile timers list; updateMeasures fills it from
            // tripTimings.
            loadProfileTimersRecyclerView.adapter = powerAdapter
            loadProfileTimersRecyclerView.addItemDecoration(
                SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
            )
        }

        return root!!
    }

    override fun onPause() {
        super.onPause()

        // cancelChildren rather than cancel keeps the scope's job alive, so the next onResume can
        // launch a new polling coroutine in the same scope.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()

        startPollingCurrent()
    }

    /**
     * Each call launches a separate loop; onResume is the caller here, and onPause cancels the
     * previous loop before the next onResume.
     */
    fun startPollingCurrent() {
        scope.launch {
            // Do the first gets immediately
            updateMeasures(viewModel.ekipMonitoringService.measurementValues)

            // If the fragment is still here, proceed with periodic refresh
            if (!isActive) {
                return@launch
            }

            while (true) {
                // Each request holds ApplicationSingleton.mutex, so it never overlaps other code
                // that locks the same mutex; the lock is released before the next iteration.
                ApplicationSingleton.mutex.withLock {
                    async {
                        // The request runs on the IO dispatcher, and the await resumes on the main
                        // thread, where updateMeasures touches views.
                        withContext(Dispatchers.IO) {
                            viewModel.ekipMonitoringService
                                .getMeasurements(MeterDevice.MeasureType.CURRENT)
                        }
                    }.await().also { updateMeasures(it) }
                }

                // Check if the fragment is still there,
                // in the case it wasn't the next loop iteration would not be executed
                if (!isActive) {
                    // Cancellation from onPause ends the loop here, or earlier as a
                    // CancellationException at the suspension points inside withLock.
                    break
                }
            }
        }
    }

    /**
     * With ready true, the progress bar is hidden and the three lists get tripItems, tripWarnings
     * and tripTimings; with ready false, the content is hidden and the progress bar shown.
     */
    fun updateMeasures(measures: TripState) {
        if (measures.ready) {
            binding.currentsProgressBar.visibility = View.GONE
            binding.currentsContentLayout.visibility = View.VISIBLE
            currentAdapter.updateItems(measures.tripItems)
            voltageAdapter.updateItems(measures.tripWarnings)
            powerAdapter.updateItems(measures.tripTimings)
        } else {
            binding.currentsProgressBar.visibility = View.VISIBLE
            binding.currentsContentLayout.visibility = View.GONE
        }
    }

    /**
     * Inflated with attachToParent false; the fragment framework adds the returned view to the
     * container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CurrentMonitoringBinding.inflate(inflater, container, false)
}
