/*
 * Shows the measurement service's timer labels in a child list fragment and keeps them current by
 * polling. onCreateView attaches the child MeasureItemFragment once. startPolling launches loops
 * in the MainScope, and stopPolling cancels them. Each loop turn takes the application-wide mutex,
 * fetches labels on the IO dispatcher and submits them to the child's adapter on the main thread.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.M4mPowerQualityUnbalancesBinding
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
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
import app.services3.LabelSource

@AndroidEntryPoint
class PowerQualityUnbalancesFragment :
    Hilt_PowerQualityUnbalancesFragment<M4mPowerQualityUnbalancesBinding>() {

    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var ruleCopier: RuleCopier

    @Inject
    lateinit var m4mMeasurementService: LabelSource

    /**
     * The child is created with this fragment, not with its view, so the same instance outlives
     * view recreation.
     */
    private var measureItemFragment = MeasureItemFragment()

    private val scope = MainScope()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Skipping the add when the child is already attached stops a recreated view from adding a
        // second copy of the list.
        if (!measureItemFragment.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.powerqualityUnbalancesContainerLayout, measureItemFragment, null)
            .commit()

        return view
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): M4mPowerQualityUnbalancesBinding =
        M4mPowerQualityUnbalancesBinding.inflate(inflater, container, false)

    // Reloads the list until stopPolling() cancels the scope's children.
    fun startPolling() {
        scope.launch {
            while (this.isActive) {
                // Holding the shared mutex across both fetch and submit keeps this poll from
                // overlapping other code that locks the same mutex.
                ApplicationSingleton.mutex.withLock {
                    var labels: List<Pair<String, String>> = ArrayList()

                    // await suspends until the IO fetch has assigned labels, so the list submitted
                    // below is the fetched one rather than the empty default.
                    val res = async {
                        labels =
                            withContext(Dispatchers.IO) { m4mMeasurementService.getTimerLabels() }
                    }
                    res.await()

                    measureItemFragment.adapter.submitList(labels)
                }
            }
        }
    }

    fun stopPolling() {
        // Cancels the scope's children, ending every loop that startPolling launched; the scope
        // stays usable, so selecting the tab again restarts polling.
        scope.coroutineContext.cancelChildren()
    }
}
