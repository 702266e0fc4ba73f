/*
 * Shows active, reactive and apparent power as three child item fragments and refreshes their rows
 * while polling runs. startPolling starts a loop on a main-thread scope. Each pass locks the
 * application-wide mutex, reads a flat list of unit labels on the IO dispatcher, and splits it
 * into three groups of four for the item adapters. cancelPolling cancels that loop but leaves the
 * scope usable, so the host can start and stop this page each time its tab changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.M4mMeasurementRtpowerFragmentBinding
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
import kotlinx.coroutines.withContext
import app.services3.LabelSource

/**
 * Display power measurement data.
 */
@AndroidEntryPoint
class RTPowerFragment : Hilt_RTPowerFragment<M4mMeasurementRtpowerFragmentBinding>() {

    @Inject
    lateinit var m4mMeasurementService: LabelSource

    @Inject
    lateinit var powerRepository: DeviceManager

    @Inject
    lateinit var preferences: RuleCopier

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mMeasurementRtpowerFragmentBinding =
        M4mMeasurementRtpowerFragmentBinding.inflate(inflater, container, false)

    /**
     * The items are created with the fragment and reused if the view is recreated; onCreateView
     * adds them only once.
     */
    private var activePowerItem = MeasureItemFragment()

    private var reactivePowerItem = MeasureItemFragment()

    private var apparentPowerItem = MeasureItemFragment()

    /**
     * MainScope uses the main dispatcher and a SupervisorJob, so adapter updates run on the UI
     * thread and cancelling its children leaves the scope active.
     */
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        activePowerItem.setTitle(getString(R.string.m4m_measurement_active_power))
        reactivePowerItem.setTitle(getString(R.string.m4m_measurement_reactive_power))
        apparentPowerItem.setTitle(getString(R.string.m4m_measurement_apparent_power))

        // The isAdded check on the first item keeps a second view creation from adding the three
        // items again. One transaction adds all three to the container in this order.
        if (!activePowerItem.isAdded) childFragmentManager.beginTransaction()
            .add(R.id.rtPowerContainerLayout, activePowerItem, null)
            .add(R.id.rtPowerContainerLayout, reactivePowerItem, null)
            .add(R.id.rtPowerContainerLayout, apparentPowerItem, null)
            .commit()
        return view
    }

    /**
     * Each call launches another loop. Two calls with no cancelPolling between them leave two
     * loops taking turns on the mutex.
     */
    fun startPolling() {
        scope.launch {
            // The loop ends after cancelPolling; cancellation takes effect at this check, at the
            // mutex lock and at the await.
            while (isActive) {
                val mutex = ApplicationSingleton.mutex
                // The lock serialises each pass with any other code that holds this application
                // mutex, and the finally releases it even if cancellation interrupts the await.
                mutex.lock()
                try {
                    // Read the unit labels in a child job on the IO dispatcher.
                    var unitLabels: List<Pair<String, String>> = arrayListOf()
                    val labelsJob = async {
                        unitLabels = withContext(Dispatchers.IO) { m4mMeasurementService.getUnitLabels() }
                    }
                    // After await returns, unitLabels holds the list read on the IO dispatcher,
                    // and execution is back on the main thread.
                    labelsJob.await()

                    // An empty list skips the update and the items keep their last rows. A
                    // non-empty list needs at least 12 pairs: with 12, indices 0–3 go to active,
                    // 4–7 to reactive and 8–11 to apparent. A shorter non-empty list throws
                    // IndexOutOfBoundsException inside the coroutine.
                    if (!unitLabels.isEmpty()) {
                        val titlesActive = listOf(
                            unitLabels[0],
                            unitLabels[1],
                            unitLabels[2],
                            unitLabels[3]
                        )
                        val titlesReactive = listOf(
                            unitLabels[4],
                            unitLabels[5],
                            unitLabels[6],
                            unitLabels[7]
                        )
                        val titlesApparent = listOf(
                            unitLabels[8],
                            unitLabels[9],
                            unitLabels[10],
                            unitLabels[11]
                        )

                        // These calls run on the main thread because the loop runs in MainScope.
                        activePowerItem.adapter.updateItems(titlesActive)
                        reactivePowerItem.adapter.updateItems(titlesReactive)
                        apparentPowerItem.adapter.updateItems(titlesApparent)
                    }
                } finally {
                    mutex.unlock()
                }
            }
        }
    }

    fun cancelPolling() {
        // Cancel only the running polling job so that polling can be started again later.
        scope.coroutineContext.cancelChildren()
    }
}
