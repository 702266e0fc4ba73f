/*
 * Shows label and value pairs from the injected label source in a child MeasureItemFragment and
 * refreshes them while polling runs. onCreateView attaches the child once. startPolling starts a
 * loop on a main-thread scope; each round takes the app-wide mutex, reads getAlarmLabels on the IO
 * dispatcher and hands the list to the child's adapter. stopPolling ends the loop. The mutex comes
 * from ApplicationSingleton, so rounds here are serialized with any other code that locks it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.EnergyApparentBinding
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.services3.LabelSource

@AndroidEntryPoint
class EnergyApparentFragment: Hilt_EnergyApparentFragment<EnergyApparentBinding>() {
    @Inject
    lateinit var settingsRepository: DeviceManager
    @Inject
    lateinit var valueRepository: RuleCopier
    @Inject
    lateinit var m4mMeasurementService: LabelSource

    /**
     * Created once per fragment instance and reused when the view is rebuilt, which the isAdded
     * check in onCreateView relies on.
     */
    private var measureItemFragment: MeasureItemFragment = MeasureItemFragment()
    /**
     * Main-dispatcher scope owned by this fragment; stopPolling cancels its child coroutines.
     */
    private val scope = MainScope()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EnergyApparentBinding {
        return EnergyApparentBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Adds the child only when it is not attached yet, so a rebuilt view does not add the same
        // fragment a second time.
        if (!measureItemFragment.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.energyApparentContainerLayout, measureItemFragment)
            .commit()
        return view

    }

    fun startPolling() {
        // Keeps reading until stopPolling cancels the scope's running jobs.
        scope.launch {
            if (!isActive) return@launch
            do {
                // The mutex is held for one fetch-and-submit round, then released before the loop
                // checks isActive and locks again.
                ApplicationSingleton.mutex.withLock {
                    // Filled by the async block; read only after await has returned.
                    var items: List<Pair<String, String>> = ArrayList()
                    // values are read off the main thread, then shown
                    val res = async {
                        items = withContext(Dispatchers.IO) {
                            m4mMeasurementService.getAlarmLabels()
                        }
                    }
                    res.await()
                    // Executes on the main thread because the launching scope is MainScope.
                    measureItemFragment.adapter.submitList(items)
                }
            } while (isActive)

        }
    }

    fun stopPolling() {
        // Cancels only the running loop, leaving the scope's own job active so a later startPolling
        // on this instance launches again.
        scope.coroutineContext.cancelChildren()
    }
}
