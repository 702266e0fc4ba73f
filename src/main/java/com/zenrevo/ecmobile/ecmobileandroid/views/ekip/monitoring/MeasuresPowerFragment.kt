package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import adapter.PairItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.meter.MeterDevice
import app.ui.binding.EkipMonitoringPowerFragmentBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import monitor.TripState
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class MeasuresPowerFragment : Hilt_MeasuresPowerFragment<EkipMonitoringPowerFragmentBinding>() {

    companion object {
        private val TAG = MeasuresPowerFragment::class.java.canonicalName
    }

    // Ekip View model
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    // Adapters
    private val measuresAdapter: PairItemAdapter by lazy {
        // lazy creates each adapter once per fragment instance and keeps it across view
        // recreations.
        PairItemAdapter()
    }
    private val harmonicsAdapter: PairItemAdapter by lazy {
        PairItemAdapter()
    }
    private val energyAdapter: PairItemAdapter by lazy {
        PairItemAdapter()
    }

    /***
     * Shows the given measures, or the loading progress bar while they are not ready
     */
    fun updateMeasures(measures: TripState) {
        // Update UI if measurements are ready or show some
        // loading progress bar if they aren't ready (yet)
        if (measures.ready) {
            binding.powersProgressBar.visibility = View.GONE
            binding.powersContentLayout.visibility = View.VISIBLE

            // Show the content and hide any loading UI
            binding.powersProgressBar.visibility = View.GONE
            binding.powersContentLayout.visibility = View.VISIBLE

            // Apply the changes/data we got from the updated request
            measuresAdapter.updateItems(measures.alarmItems)
            harmonicsAdapter.updateItems(measures.statusItems)
            energyAdapter.updateItems(measures.timingItems)
        } else {
            // Content stays hidden until isReady reports the measures are available.
            binding.powersProgressBar.visibility = View.VISIBLE
            binding.powersContentLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Instance measures recyclerview and its adapter
        // Firstly, set adapters
        binding.activePowersRecyclerView.adapter = measuresAdapter
        // Now set decorations
        binding.activePowersRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), null))

        // Instance harmonics recyclerview and its adapter
        // Firstly, set adapters
        binding.reactivePowersRecyclerView.adapter = harmonicsAdapter
        // Now set decorations
        binding.reactivePowersRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), null))

        // Instance Energy recyclerview and its adapter
        // Firstly, set adapters
        binding.apparentPowersRecyclerView.adapter = energyAdapter
        // Now set decorations
        binding.apparentPowersRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), null))

        return view
    }

    /***
     * Inflate Binding for this custom view fragment
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipMonitoringPowerFragmentBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return EkipMonitoringPowerFragmentBinding.inflate(inflater, container, false)
    }

    // Coroutine scope tied to the lifecycle of MeasuresPowerFragment
    private val scope = MainScope()

    /**
     * Pairs with onResume so polling runs only while the fragment is resumed. cancelChildren
     * leaves the scope itself active, so the next onResume can launch into it again.
     */
    override fun onPause() {
        super.onPause()
        // Cancel running coroutines when fragment is paused
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new loop; the previous one was cancelled in onPause, so only one
        // runs at a time.
        startPollingPower()
    }

    private fun startPollingPower() {
        scope.launch {
            // Update UI with first immediate response
            updateMeasures(viewModel.ekipMonitoringService.measurementValues)

            // Runs until onPause cancels the scope's children; cancellation is also picked up
            // while suspended in withLock or withContext.
            while (isActive) {

                // The shared mutex serializes device requests with other holders of
                // ApplicationSingleton.mutex; it is released after each request and UI update, so
                // other callers can get in between polls.
                ApplicationSingleton.mutex.withLock {
                    // Get new measurements off the main thread
                    var measureResult: TripState? = null
                    async {
                        // The device request runs on the IO dispatcher so the main thread is not
                        // blocked; measureResult is assigned before await returns.
                        measureResult = withContext(Dispatchers.IO) {
                            viewModel.ekipMonitoringService.getMeasurements(MeterDevice.MeasureType.POWER)
                        }
                    }.await()

                    // Update UI - We are on UIThread so dont worry about the adapter submitted List
                    updateMeasures(measureResult!!)

                }
            }
        }
    }
}
