/*
 * Shows power quality readings as three lists: current, line-to-neutral voltage and line-to-line
 * voltage, each in its own MeasureItemFragment child. onCreateView gives each list its title and
 * adds all three once to a shared container. startPolling then loops on the main scope: it fetches
 * label pairs from the injected LabelSource on the IO dispatcher while holding the app-wide mutex,
 * and hands slices of the result to each list's adapter. stopPolling ends the loop, and the view
 * should exist before polling starts.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.M4mPowerQualityThdBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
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
class PowerQualityTHDFragment : Hilt_PowerQualityTHDFragment<M4mPowerQualityThdBinding>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mPowerQualityThdBinding = M4mPowerQualityThdBinding.inflate(inflater, container, false)

    @Inject
    lateinit var m4mMeasurementService: LabelSource

    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var ruleCopier: RuleCopier

    /**
     * The three lists are created once per fragment instance and kept across view recreations, so
     * the isAdded check in onCreateView sees the same objects.
     */
    private var currentFragment = MeasureItemFragment()
    private var voltageLNFragment = MeasureItemFragment()
    private var voltageLLFragment = MeasureItemFragment()
    /**
     * MainScope runs on the main dispatcher and is not tied to the view lifecycle, so only
     * stopPolling ends the loop.
     */
    private val scope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        currentFragment.setTitle(getString(R.string.m4m_measurement_current))
        voltageLNFragment.setTitle(getString(R.string.m4m_measurement_voltage_ln))
        voltageLLFragment.setTitle(getString(R.string.m4m_measurement_voltage_ll))
        // All three lists share one container and use the child fragment manager, which keeps
        // them and reattaches their views when this view is recreated.
        if (!currentFragment.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.powerqualityTHDContainerLayout, currentFragment)
            .add(R.id.powerqualityTHDContainerLayout, voltageLNFragment)
            .add(R.id.powerqualityTHDContainerLayout, voltageLLFragment)
            .commit()
        return view
    }


    /**
     * Each call launches a separate loop that repeats until its coroutine is cancelled.
     */
    fun startPolling() {
        scope.launch {
            while (isActive) {
                // Holding ApplicationSingleton.mutex makes this fetch wait for any other code that
                // locks the same mutex.
                val mutex = ApplicationSingleton.mutex
                mutex.withLock {
                    var infoDataList: List<Pair<String, String>> = ArrayList()
                    // Awaiting the async job right away means the IO result is stored in
                    // infoDataList before the slicing below reads it.
                    val job = async {
                        infoDataList = withContext(Dispatchers.IO) {
                            m4mMeasurementService.getInfoLabels()
                        }
                    }
                    job.await()
                    // An empty result skips the update and leaves earlier values shown. A
                    // non-empty list is read as ten pairs; for example, ten pairs split into 4, 3
                    // and 3 items.
                    if (infoDataList.size > 0) {
                        // Items 0-3: current, 4-6: line-to-neutral voltage, 7-9: line-to-line voltage
                        val iList = listOf(
                            infoDataList[0],
                            infoDataList[1],
                            infoDataList[2],
                            infoDataList[3]
                        )
                        val vLNList =
                            listOf(infoDataList[4], infoDataList[5], infoDataList[6])
                        val vLLList =
                            listOf(infoDataList[7], infoDataList[8], infoDataList[9])
                        // These adapter updates run on the main thread because scope uses the main
                        // dispatcher.
                        currentFragment.adapter.updateItems(iList)
                        voltageLNFragment.adapter.updateItems(vLNList)
                        voltageLLFragment.adapter.updateItems(vLLList)
                    }
                }
            }
        }
    }

    fun stopPolling() {
        // cancelChildren stops the running loops but leaves the scope usable, so startPolling can
        // be called again. A cancelled withLock also releases the mutex.
        scope.coroutineContext.cancelChildren()
    }

}
