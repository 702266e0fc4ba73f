/*
 * Shows a child MeasureItemFragment and, while polling is on, keeps reading label/value pairs from
 * the injected LabelSource on the IO dispatcher and pushing them into that child's adapter.
 * onCreateView attaches or reuses the child, and the polling loop then writes to that child. The
 * parent pager fragment calls startPolling and stopPolling to open and cancel the loop inside a
 * MainScope. Each read holds ApplicationSingleton.mutex for its whole duration.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.services3.LabelSource
import app.ui.binding.PowerQualityCosphiBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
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

class PowerQualityCosphiFragment : Hilt_PowerQualityCosphiFragment<PowerQualityCosphiBinding>() {

    /**
     * MainScope runs on the main dispatcher, so the adapter update after each read happens on the
     * UI thread. stopPolling cancels only its children, which leaves the scope usable for a later
     * startPolling.
     */
    private val coroutineScope = MainScope()

    @Inject
    internal lateinit var deviceService: DeviceManager

    @Inject
    internal lateinit var measurementStore: RuleCopier

    @Inject
    internal lateinit var m4mMeasurementService: LabelSource

    /**
     * onCreateView replaces this with the child already in the container when the fragment manager
     * restored one, so updates reach the instance on screen rather than a detached new one.
     */
    private var measureItemFragment = MeasureItemFragment()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): PowerQualityCosphiBinding {
        return PowerQualityCosphiBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // After recreation the child fragment manager brings back the child on its own, and adding
        // another here would put a second one in the container.
        val existing = childFragmentManager.findFragmentById(R.id.powerqualityCosphiContainerLayout) as? MeasureItemFragment
        if (existing != null) {
            measureItemFragment = existing
        } else {
            childFragmentManager.beginTransaction()
                    .add(R.id.powerqualityCosphiContainerLayout, measureItemFragment, null)
                    .commit()
        }
        return view
    }

    fun startPolling() {
        coroutineScope.launch {
            // isActive turns false once stopPolling cancels the job; cancellation can also surface
            // at the lock, await and withContext suspension points.
            while (isActive) {
                // device access is serialized through the shared mutex
                ApplicationSingleton.mutex.withLock {
                    // This empty list is only a starting value. The IO result overwrites it before
                    // await returns, so the adapter receives the fresh labels.
                    var items: List<Pair<String, String>> = ArrayList()
                    val res = async {
                        items = withContext(Dispatchers.IO) {
                            m4mMeasurementService.getExtraLabels()
                        }
                    }
                    res.await()
                    measureItemFragment.adapter.updateItems(items)
                }
            }
        }
    }

    fun stopPolling() {
        coroutineScope.coroutineContext.cancelChildren()
    }
}
