/*
 * Shows live voltage readings in two child lists: line-to-neutral and line-to-line. onCreateView
 * reuses child fragments found by tag, or adds new ones. startPolling loops on the main scope,
 * fetching labels on the IO dispatcher while holding the shared mutex. It splits the first six
 * entries between the two adapters. Each startPolling call launches its own loop, and
 * cancelPolling stops all of them at once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.M4mMeasurementRtvoltageFragmentBinding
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
class RTVoltageFragment : Hilt_RTVoltageFragment<M4mMeasurementRtvoltageFragmentBinding>() {

    @Inject lateinit var deviceManager: DeviceManager
    @Inject lateinit var ruleCopier: RuleCopier
    @Inject lateinit var m4mMeasurementService: LabelSource

    private var lnFragment = MeasureItemFragment()
    private var llFragment = MeasureItemFragment()
    private val scope = MainScope()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): M4mMeasurementRtvoltageFragmentBinding {
        return M4mMeasurementRtvoltageFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        (childFragmentManager.findFragmentByTag(LN_TAG) as? MeasureItemFragment)?.let { lnFragment = it }
        (childFragmentManager.findFragmentByTag(LL_TAG) as? MeasureItemFragment)?.let { llFragment = it }

        // Titles are set on both reused and newly created instances, so a restored child fragment
        // also gets its title.
        lnFragment.setTitle(getString(R.string.m4m_measurement_voltage_ln))
        llFragment.setTitle(getString(R.string.m4m_measurement_voltage_ll))

        // Adding only when neither is attached avoids a second copy of each list when the fragment
        // manager has already restored them.
        if (!lnFragment.isAdded && !llFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.rtVoltagesContainerLayout, lnFragment, LN_TAG)
                .add(R.id.rtVoltagesContainerLayout, llFragment, LL_TAG)
                .commit()
        }

        return view
    }

    fun startPolling() {
        scope.launch {
            // The loop runs the next poll as soon as one ends, and stops only when the scope's
            // children are cancelled.
            while (isActive) {
                // each poll runs while holding the application-wide mutex
                ApplicationSingleton.mutex.withLock {
                    // An empty fetch result leaves both adapters unchanged.
                    var m: List<Pair<String, String>> = ArrayList()
                    // The await suspends the main-thread coroutine, not the thread, while the
                    // fetch runs on IO.
                    async { m = withContext(Dispatchers.IO) {
                        m4mMeasurementService.getStatusLabels()
                    } }.await()

                    // first three entries are line-to-neutral values, next three line-to-line values

                    if (m.isNotEmpty()) {
                        // With six pairs, entries 0 to 2 go to the line-to-neutral list and
                        // entries 3 to 5 go to the line-to-line list.
                        val lnValues = listOf(m[0], m[1], m[2])
                        val llValues = listOf(m[3], m[4], m[5])
                        lnFragment.adapter.updateItems(lnValues)
                        llFragment.adapter.updateItems(llValues)
                    }
                }
            }
        }
    }

    /**
     * Only the children are cancelled, so the scope stays active and startPolling can launch again
     * later.
     */
    fun cancelPolling() = scope.coroutineContext.cancelChildren()

    private companion object {
        const val LN_TAG = "rtVoltageLn"
        const val LL_TAG = "rtVoltageLl"
    }
}
