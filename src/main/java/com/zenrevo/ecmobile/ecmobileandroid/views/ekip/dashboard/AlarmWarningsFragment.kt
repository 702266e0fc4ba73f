/*
 * Shows a dashboard card with up to three alarm, warning, timing and trip entries taken from an
 * AlarmState, and keeps it current by polling while the fragment is resumed. onResume launches a
 * coroutine on a main-thread scope. It fetches alarm data once, then loops, fetching alarms on the
 * IO dispatcher under ApplicationSingleton.mutex and passing each result to
 * onAlarmWarningsChanged. That method chooses between a full redraw, a redraw only when the state
 * reports a change, or a loading view. onPause sets the companion paused flag and cancels the
 * scope's children, so polling runs between onResume and onPause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import adapter.EventItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.data.field.FieldDefinition
import app.device3.EventItem
import app.ui.binding.EkipDashboardAlarmWarningBinding
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import monitor.AlarmState
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class AlarmWarningsFragment : Hilt_AlarmWarningsFragment<EkipDashboardAlarmWarningBinding>() {

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Created once per fragment instance and reattached in onCreateView, so a recreated view
     * reuses the same adapter.
     */
    private val adapter by lazy { EventItemAdapter() }
    /**
     * MainScope runs on the main dispatcher, so view updates from the polling loop happen on the
     * UI thread; only its children are cancelled, which lets onResume launch again.
     */
    private val scope = MainScope()

    companion object {
        private val TAG: String = AlarmWarningsFragment::class.java.canonicalName
        // Lives in the companion object, so every instance of this fragment shares one value.
        var paused = false
    }

    private fun openAlarmWarningsList(view: View) {
        FragmentHelper.showFragment(
            requireActivity(),
            AlarmWarningsListFragment(),
            R.id.device_main_layout)
    }

    // Adds items until the list holds three entries or the variables run out
    private fun addWarningItems(variables: List<FieldDefinition>,
                                reason: String,
                                group: String,
                                warnings: MutableList<EventItem>): List<EventItem> {

        for (i in variables.indices) {
            // The cap counts entries already in the list, so earlier groups win: two alarms and
            // five warnings give two alarms plus one warning, and no timing or trip entries.
            if (warnings.size >= 3) break
            val field: FieldDefinition = variables[i]
            val name = field.name
            // A null display value is shown as an empty string.
            val value = field.displayValue ?: ""
            warnings.add(EventItem(reason, name, value, group))
        }
        return warnings
    }

    private fun bindWarnings(alarmWarnings: AlarmState) {
        // The order of the calls below sets the priority for the three available slots.
        val warnings = mutableListOf<EventItem>()
        addWarningItems(alarmWarnings.variablesInAlarm, "Alarm", "Alarm", warnings)
        addWarningItems(alarmWarnings.variablesInWarning, "Warning", "Warning", warnings)
        addWarningItems(alarmWarnings.variablesInTiming, "Timing", "Timing", warnings)
        addWarningItems(alarmWarnings.variablesInTrip, "Trip", "Trip", warnings)

        adapter.updateItems(warnings)
        // Exactly one of the list layout and the no-warnings layout is visible after binding.
        val hasItems = warnings.isNotEmpty()
        binding.alarmsWarningsLayout.setVisible(hasItems)
        binding.noWarningsLayout.setVisible(!hasItems)
    }

    private fun showPolledWarnings(alarmWarnings: AlarmState) {
        binding?.let {
            it.loadingProgressBar.visibility = View.GONE
            it.alarmsWarningsLayout.visibility = View.VISIBLE
            // The flag is cleared before binding, so a later poll redraws only if the state
            // reports a new change.
            if (alarmWarnings.changed) {
                alarmWarnings.clearChanged()
                bindWarnings(alarmWarnings)
            }
        }
    }

    private fun showWarnings(alarmWarnings: AlarmState) {
        binding?.let {
            it.loadingProgressBar.visibility = View.GONE
            it.alarmsWarningsLayout.visibility = View.VISIBLE
            bindWarnings(alarmWarnings)
        }
    }

    /**
     * Available settings force a full redraw. Otherwise a state already seen redraws only on
     * change, and an unseen state shows the loading spinner.
     */
    fun onAlarmWarningsChanged(alarmWarnings: AlarmState) {
        if (viewModel.deviceService.settings.isAvailable())
            showWarnings(alarmWarnings)
        else if(alarmWarnings.seen)
            showPolledWarnings(alarmWarnings)
        else {
            binding.loadingProgressBar.visibility = View.VISIBLE
            binding.alarmsWarningsLayout.visibility = View.GONE
            binding.noWarningsLayout.visibility = View.GONE
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipDashboardAlarmWarningBinding {
        return EkipDashboardAlarmWarningBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.loadingProgressBar.visibility = View.VISIBLE
        binding.alarmsWarningsLayout.visibility = View.GONE
        binding.noWarningsLayout.visibility = View.GONE

        binding.alarmWarningsRecyclerView.adapter = adapter
        binding.alarmWarningsRecyclerView.isEnabled = false
        binding.alarmWarningsRecyclerView.addItemDecoration(
            SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

        binding.moreInfoButton.setOnClickListener {
            openAlarmWarningsList(it)
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // Cancelling the children ends the polling loop at its next isActive check or suspension
        // point, such as waiting for the mutex.
        scope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        startPollingAlarmWarning()
    }

    private fun startPollingAlarmWarning() {
        scope.launch {
            // The first fetch runs outside the mutex and uses a different service call than the
            // loop does.
            onAlarmWarningsChanged(viewModel.ekipDashboardService.fetchAlarmData())
            // Polls the device repeatedly, holding the shared mutex for each request
            while (isActive) {
                // The lock is held through both the request and the UI update, so other holders of
                // the mutex cannot interleave device requests. With no delay in the loop, the next
                // request starts as soon as the lock is free again.
                ApplicationSingleton.mutex.withLock {
                    var alarmWarnings: AlarmState? = null
                    val res = async {
                        alarmWarnings = withContext(Dispatchers.IO) {
                            viewModel.ekipDashboardService.fetchAlarms()
                        }
                    }
                    res.await()
                    // This runs after await, back on the main thread, and still inside the lock.
                    onAlarmWarningsChanged(alarmWarnings!!)
                }
            }
        }
    }
}
