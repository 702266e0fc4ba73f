/*
 * Shows the device's voltage measurements in a list and keeps refreshing them while the fragment
 * is resumed. onResume starts a loop on a main-thread scope that first shows the service's current
 * values. Each pass then takes the application-wide mutex, reads voltage measures on the IO
 * dispatcher and passes the result to showMeasures. showMeasures switches between a progress bar
 * and the list depending on whether the measures are ready. onPause cancels the loop, so every
 * resume starts a fresh one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.PairItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.meter.MeterDevice
import app.ui.binding.VoltageMonitoringBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import monitor.TripState
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class MeasuresVoltageFragment : Hilt_MeasuresVoltageFragment<VoltageMonitoringBinding>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): VoltageMonitoringBinding {
        return VoltageMonitoringBinding.inflate(inflater, container, false)
    }

    private val viewModel : EkipDeviceViewModel by activityViewModels()
    /**
     * Built on first access and kept for the fragment's lifetime, so a recreated view reattaches
     * the same adapter along with its items.
     */
    private val adapter : PairItemAdapter by lazy { PairItemAdapter() }
    /**
     * Runs on the main dispatcher, so showMeasures can touch views directly. Only its children are
     * cancelled in onPause, which leaves the scope usable for the next onResume.
     */
    private val scope = MainScope()

    companion object {
        private val TAG = MeasuresVoltageFragment::class.java.canonicalName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

        return view
    }

    override fun onPause() {
        super.onPause()
        // Cancelling the scope's children makes isActive false, which ends the polling loop so no
        // device reads run while the fragment is paused.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingVoltage()
    }

    /**
     * While the measures are not ready, only the visibility flips, and the adapter keeps whatever
     * items it last showed.
     */
    fun showMeasures(measures: TripState) {
        if (measures.ready) {
            binding.progressBar.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE

            adapter.updateItems(measures.tripTrips)
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }
    }

    fun startPollingVoltage() {
        scope.launch {
            // Show the currently available measures before the first poll
            showMeasures(viewModel.ekipMonitoringService.measurementValues)
            // Poll while active, one read at a time under the shared mutex
            while (isActive) {
                // Another holder of this shared mutex makes this pass wait. There is no delay
                // between passes, so the next read is requested as soon as the list has been
                // updated.
                ApplicationSingleton.mutex.withLock {
                    var bodyResponse: TripState? = null
                    // The awaited async keeps the lock held for the whole IO read. The blocking
                    // getMeasurements call runs off the main thread, and the coroutine then
                    // resumes on the main dispatcher.
                    async {
                        bodyResponse = withContext(Dispatchers.IO) {
                            viewModel.ekipMonitoringService.getMeasurements(MeterDevice.MeasureType.VOLTAGE)
                        }
                    }.await()
                    // The list is updated while the lock is still held, so the next read here
                    // cannot start until the views reflect this one.
                    showMeasures(bodyResponse!!)
                }
            }
        }
    }
}
