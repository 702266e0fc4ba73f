/*
 * Hosts a MeasureItemFragment child and fills its list from a polling loop. startPolling launches
 * a loop on a main-thread scope. Each pass takes the app-wide mutex, fetches label pairs from
 * m4mMeasurementService on the IO dispatcher, and passes them to the child's adapter. stopPolling
 * cancels every coroutine launched in the scope, which ends the loop.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.services3.LabelSource
import app.ui.binding.FragmentM4mEnergyReactiveBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class EnergyReactiveFragment : Hilt_EnergyReactiveFragment<FragmentM4mEnergyReactiveBinding>()  {

    @Inject
    lateinit var measurementRepository: DeviceManager
    @Inject
    lateinit var settingsRepository: RuleCopier
    @Inject
    lateinit var m4mMeasurementService: LabelSource

    /**
     * Created with the fragment and kept across view recreation. Its adapter is the target of
     * every polling update.
     */
    private var measureItemFragment = MeasureItemFragment()
    /**
     * MainScope runs on the main dispatcher with a supervisor job. Cancelling only its children
     * leaves the scope usable, so startPolling can launch again later.
     */
    private val coroutineScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // The isAdded check stops a recreated view from adding the same child fragment a
            // second time.
            if (!measureItemFragment.isAdded) childFragmentManager
                    .beginTransaction()
                    .add(
                            R.id.energyReactiveContainerLayout,
                            measureItemFragment,
                            null
                    )
                    .commit()
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentM4mEnergyReactiveBinding {

        return FragmentM4mEnergyReactiveBinding.inflate(inflater, container, false)
    }

    fun startPolling() {
        coroutineScope.launch {
            // There is no delay between passes, so the polling rate depends on fetch time and on
            // waits for the mutex. The loop ends once cancellation makes isActive false.
            while (isActive) {
                // The lock is held across both the fetch and the list update. Each pass is
                // therefore serialized with any other code that takes the same mutex.
                ApplicationSingleton.mutex.withLock {
                    var energiesReactive: List<Pair<String, String>> = ArrayList()
                    async {
                        energiesReactive = withContext(Dispatchers.IO) {
                            m4mMeasurementService.getErrorLabels()
                        }
                    }.await()
                    // Runs back on the main dispatcher after the IO call returns, so the adapter
                    // is only touched on the main thread.
                    measureItemFragment.adapter.updateItems(energiesReactive)
                }
            }
        }
    }

    /**
     * Each startPolling call launches a new loop. This cancels all of them together.
     */
    fun stopPolling() {
        coroutineScope.coroutineContext.cancelChildren()
    }
}
