/*
 * Shows the measurement service's primary labels in a child list fragment and refreshes them in a
 * polling loop. The child MeasureItemFragment is attached once in onCreateView. startPolling and
 * stopPolling start and cancel loops in the MainScope. Each iteration fetches on the IO dispatcher
 * under the application-wide mutex and submits the result on the main thread.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RtCurrentBinding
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
class RTCurrentFragment :
    Hilt_RTCurrentFragment<RtCurrentBinding>() {

    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var ruleCopier: RuleCopier

    @Inject
    lateinit var m4mMeasurementService: LabelSource

    /**
     * The child is created with the fragment, so it persists when the view is rebuilt, which the
     * isAdded check relies on.
     */
    private var measureItemFragment = MeasureItemFragment()


    private val scope = MainScope()
    override fun onCreateView(
        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The isAdded guard keeps a re-created view from adding the same child fragment twice to
        // the container.
        if (!measureItemFragment.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.rtCurrentContainerLayout, measureItemFragment, null)
            .commit()

        return view
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RtCurrentBinding = RtCurrentBinding.inflate(inflater, container, false)

    // Reloads the list until stopPolling() cancels the scope's children.
    fun startPolling() {
        scope.launch {
            while (this.isActive) {
                ApplicationSingleton.mutex.withLock {
                    // labels starts as null and is filled inside the async block; once await
                    // returns normally it holds the fetched list, which the !! below depends on.
                    var labels: List<Pair<String, String>>? = null

                    val res = async {
                        labels =
                            withContext(Dispatchers.IO) { m4mMeasurementService.getPrimaryLabels() }
                    }
                    // Suspends until the IO fetch completes, with the mutex still held through the
                    // submit.
                    res.await()

                    measureItemFragment.adapter.submitList(labels!!)
                }
            }
        }
    }
    fun stopPolling() {
        // Cancelling the scope's children stops all of this fragment's polling loops.
        scope.coroutineContext.cancelChildren()
    }
}
