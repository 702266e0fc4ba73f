/*
 * Shows a device's status and statistics entries as a list that keeps refreshing while the screen
 * is resumed. Each resume loads the details once, then loops fetching fresh details on the IO
 * dispatcher while holding the shared application mutex. Every result is mapped into rows for the
 * adapter. Pausing cancels the loop's coroutines, and the next resume starts the loop again. The
 * configuration menu entry is hidden while this screen owns the menu and is shown again when the
 * fragment detaches.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.device3.ParameterItem
import app.device3.AlarmItemData
import app.meter.UiStatusSource
import app.ui.binding.StatusCbStatisticsListBinding
import app.util.makeClickable
import adapter.InfoItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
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
import monitor.WarningState
import ui.base.SkipAwareDecoration
import tracking.AppUsageTracker

@AndroidEntryPoint
class StatusCBStatisticsListFragment : Hilt_StatusCBStatisticsListFragment<StatusCbStatisticsListBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private var configMenuItem: MenuItem? = null

    /**
     * Created once per fragment instance, so the same adapter is reattached to each newly inflated
     * RecyclerView.
     */
    private val adapter: InfoItemAdapter by lazy {
        InfoItemAdapter()
    }

    /**
     * Share the view model with the parent activity (scoped to the life cycle of the parent activity)
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = StatusCbStatisticsListBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The forced non-null return at the end of this method relies on the base class returning
        // a view here.
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("ekip/status_and_cb_statistics", StatusCBStatisticsListFragment::class.java.simpleName)

        // Product code 168 shows the DU statistics title instead of the CB one
        setTitleRes(
            if (viewModel.deviceService.settings.typeId == 168) R.string.ekip_screen_title_dashboard_status_dustatistics
            else R.string.ekip_screen_title_dashboard_status_cbstatistics
        )

        actionBarVisible = true

        binding.statusRecyclerView.adapter = adapter
        binding.statusRecyclerView.addItemDecoration(
            SkipAwareDecoration(
                requireContext(),
                SkipAwareDecoration.LastItemSkipPredicate
            )
        )
        return view!!
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // If the menu has no configuration item, this stays null and onDetach has nothing to
        // restore.
        configMenuItem = menu.findItem(R.id.navigation_configuration)?.apply {
            isVisible = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        configMenuItem?.isVisible = true
    }

    private val scope = MainScope()

    override fun onPause() {
        super.onPause()
        // Only the children are cancelled, so the scope stays usable and onResume can launch a new
        // polling job on it.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingCBStatistics()
    }

    private fun startPollingCBStatistics() {
        scope.launch {
            // The first round runs without taking the mutex, so rows appear before the loop
            // starts.
            applyStatistics(viewModel.ekipDashboardService.getDetailsData())

            while (isActive) {
                // The shared lock is taken for one read-and-apply round and released before the
                // next, so other holders of ApplicationSingleton.mutex can get in between polls.
                // Rounds run back to back until onPause cancels the job.
                ApplicationSingleton.mutex.withLock {
                    var newStatistics: WarningState? = null
                    // await suspends until the IO fetch has finished, so newStatistics has been
                    // assigned before it is dereferenced below. An exception thrown by
                    // fetchDetails is rethrown from await and ends this polling job.
                    val res = async {
                        newStatistics = withContext(Dispatchers.IO) {
                            viewModel.ekipDashboardService.fetchDetails()
                        }
                    }
                    res.await()
                    applyStatistics(newStatistics!!)
                }
            }
        }
    }

    private fun applyStatistics(status: WarningState) {
        // Each pair becomes one row: first is the title, second is the value, and second also
        // selects the row colour. An empty items list gives the adapter an empty list.
        val statisticParameters = status.items.map {
            ParameterItem<AlarmItemData>().apply {
                title = it.first
                value = it.second
                step = UiStatusSource.StatusColors.colorForStatus(it.second)
            }
        }
        // Runs on the main thread, because the scope is a MainScope and withContext switches back
        // to it after the fetch.
        adapter.updateItems(statisticParameters)
    }
}
