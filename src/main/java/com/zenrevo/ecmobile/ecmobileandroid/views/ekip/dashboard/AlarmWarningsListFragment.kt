package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import adapter.EventItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipDashboardAlarmWarningListBinding
import ui.base.SkipAwareDecoration
import app.device3.EventItem
import it.abb.ekipconnect.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import monitor.AlarmState
import tracking.AppUsageTracker
import app.util.makeClickable

/**
 * Fragment that displays list of alarms and warnings
 */
@AndroidEntryPoint
class AlarmWarningsListFragment: Hilt_AlarmWarningsListFragment<EkipDashboardAlarmWarningListBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Scoped to the hosting activity rather than this fragment, so the view model outlives this
     * fragment's view.
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    private val adapter by lazy {
        EventItemAdapter()
    }

    /**
     * Kept so onDetach can show the configuration item again after this screen hid it.
     */
    private var configurationMenuItem: MenuItem? = null

    // 5. Add a CoroutineScope that uses Dispatchers.Main
    private val coroutineScope = MainScope()

    //region  Lifecycle functions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        appUsageTracker.trackScreen("ekip/alarm_and_warnings", AlarmWarningsListFragment::class.java.simpleName)
        setTitleRes(R.string.ekip_screen_title_dashboard_alarm_warnings)
        actionBarVisible = true

        binding.alarmWarningsRecyclerView.adapter = adapter
        binding.alarmWarningsRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(),
            SkipAwareDecoration.LastItemSkipPredicate))

        return rootView
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipDashboardAlarmWarningListBinding {
        return EkipDashboardAlarmWarningListBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // findItem returns null when the menu has no such item; then nothing is hidden here and
        // nothing is restored in onDetach.
        menu.findItem(R.id.navigation_configuration).also {
            configurationMenuItem = it
            it?.isVisible = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        configurationMenuItem?.isVisible = true
    }

    override fun onPause() {
        // Only the scope's children are cancelled, not the scope itself, so onResume can launch a
        // new polling loop on the same scope.
        super.onPause()
        // 7. Remember to cancel CoroutineScope onPause()
        coroutineScope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        // Polling restarts on every resume. Since onPause cancels the previous loop first,
        // resuming never stacks a second loop.
        super.onResume()
        // 8. Set everything up to start the polling.
        startPollingAlarmWarning()
    }

    //endregion

    /**
     * Update the list of alarms and warnings
     * @param alarmWarnings Current alarms and warnings
     * @see AlarmState
     */
    fun submitAlarmWarnings(alarmWarnings: AlarmState) {
        // Transforms Triple (title, state, description) from model to EventItem model
        val events: List<EventItem> = alarmWarnings.alarmWarningItems.map { triple ->
            val description = triple.third ?: ""

            // The title doubles as the key, so two items with the same title share a key. A null
            // description becomes "" so EventItem always gets a String.
            EventItem(
                icon = triple.first,
                dateTime = triple.first,
                value = description,
                type = triple.second
            )
        }

        // Runs on the main thread because the scope is MainScope, so the adapter is only touched
        // from the UI thread.
        adapter.updateItems(events)
    }

    /**
     * When polling start device connection state is checked. If device is connected alarm and state
     * are obtained. Otherwise the list is left unchanged.
     */
    fun startPollingAlarmWarning() {
        // 10. launch one coroutine able to push data over time.
        coroutineScope.launch {
            // Roughly one pass per second plus the time of the two service calls. A disconnected
            // device skips the update and leaves the last list on screen. After cancelChildren,
            // isActive turns false and delay throws CancellationException, so the loop ends at its
            // next check.
            while (isActive) { // while this coroutine is active
                // fetch some data
                if (viewModel.ekipDashboardService.isAlarmDataReady()) {
                    // The read runs on IO under the shared mutex, as the other device reads do.
                    val alarmWarnings = ApplicationSingleton.mutex.withLock { withContext(Dispatchers.IO) { viewModel.ekipDashboardService.fetchAlarms() } }
                    submitAlarmWarnings(alarmWarnings)
                }
                // delay for some time
                delay(1000)
            }
        }
    }

}
