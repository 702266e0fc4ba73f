/*
 * Shows secondary labels as a list of string pairs in a child MeasureItemFragment. The view embeds
 * that child, and startPolling then reads the labels from the LabelSource over and over, pushing
 * each result into the child's adapter. Reads run on the IO dispatcher under
 * ApplicationSingleton.mutex, while list updates run on the main thread. stopPolling ends the loop
 * but leaves the scope usable for a new start.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import app.ui.binding.PowerFactorBinding
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.services3.LabelSource

class PowerQualityPowerFactorFragment :
    Hilt_PowerQualityPowerFactorFragment<PowerFactorBinding>() {

    @Inject
    lateinit var viewModelFactory: DeviceManager

    @Inject
    lateinit var settings: RuleCopier

    @Inject
    lateinit var m4mMeasurementService: LabelSource

    /**
     * One child instance lives as long as this fragment, so it survives view recreation and needs
     * the isAdded check before being added.
     */
    private var measureItemFragment = MeasureItemFragment()

    /**
     * MainScope uses the main dispatcher with a SupervisorJob, so the loop body and its submitList
     * calls run on the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PowerFactorBinding =
        PowerFactorBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Adds the child only if it is not already attached, so recreating the view does not
        // commit the same instance twice.
        if (!measureItemFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.powerqualityPowerFactorContainerLayout,
                    measureItemFragment
                )
                .commit()
        }

        return root
    }

    fun startPolling() {
        // Keeps refreshing the list while the scope is active; each read holds the shared mutex
        coroutineScope.launch {
            while (isActive) {
                val mutex = ApplicationSingleton.mutex
                mutex.withLock {
                    // The mutex stays held until the IO read returns and the list is submitted, so
                    // any other code locking the same mutex waits for the whole cycle.
                    val data: List<Pair<String, String>> = async {
                        withContext(Dispatchers.IO) {
                            m4mMeasurementService.getSecondaryLabels()
                        }
                    }.await()

                    measureItemFragment.adapter.submitList(data)
                }
            }
        }
    }

    fun stopPolling() {
        // This cancels only the running loops and keeps the scope's Job, so a later startPolling
        // can restart polling on this instance.
        coroutineScope.coroutineContext.cancelChildren()
    }
}
