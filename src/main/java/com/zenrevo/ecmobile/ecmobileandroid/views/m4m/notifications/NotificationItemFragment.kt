/*
 * Shows a list of events from the injected EventRepository and keeps refreshing it in a coroutine
 * loop while polling is on. onCreateView attaches the adapter and shows only the progress bar.
 * startPolling then repeatedly fetches events on the IO dispatcher under the app-wide mutex,
 * choosing the repository call by alarmLevel, and replaces the progress bar with either the list
 * or the empty layout. stopPolling ends the loop and swaps in a fresh scope, and onPause calls it,
 * so polling must be started again after each pause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

import adapter.EventItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.NotificationItemBinding
import ui.base.SkipAwareDecoration
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.device3.EventItem
import app.services3.EventRepository
import app.services3.EventRepository.AlarmLevel
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.util.setGone
import app.util.setVisible

/**
 * To show the notifications in a list
 */
@AndroidEntryPoint
class NotificationItemFragment: Hilt_NotificationItemFragment<NotificationItemBinding>(){

    @Inject
    lateinit var notificationService: EventRepository

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService:BleHandler

    @Inject
    lateinit var variableFetcherService:RuleCopier

    private val tag = NotificationItemFragment::class.java.canonicalName

    private var title: String? = null

    /**
     * Read at the start of every polling cycle, so a change takes effect on the next fetch; null
     * falls to the same filterEvents call as ALARM.
     */
    var alarmLevel: AlarmLevel? = null

    /**
     * Lazy and held by the fragment, so the same adapter and its current list are reattached when
     * the view is recreated.
     */
    private val adapter by lazy { EventItemAdapter() }

    /**
     * Loop flag checked together with isActive; clearing it ends the loop after the current cycle
     * finishes.
     */
    private var polling = false

    /**
     * Var because a cancelled scope cannot launch new coroutines, so stopPolling replaces it.
     */
    private var scope = MainScope()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NotificationItemBinding {
        return NotificationItemBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The base call produces the binding through createBinding, so binding is only touched
        // after it.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        binding.noNotificationsLayout.visibility = View.GONE
        // title is never assigned here, so it stays null and the title view is hidden unless set
        // elsewhere.
        binding.notificationTitleTextView.text = title
        binding.notificationTitleTextView.setGone(title.isNullOrEmpty())
        binding.notificationRecyclerView.adapter = adapter
        binding.notificationRecyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))
        // Initial state: spinner only; the first polling result decides whether the list or the
        // empty layout appears.
        binding.progressBar.visibility = View.VISIBLE
        binding.noNotificationsLayout.visibility = View.GONE
        binding.notificationRecyclerView.visibility = View.GONE
        return v
    }

    /**
     * Used to start the polling to get the change in events continuously
     */
    fun startPolling() {

        polling = true
        scope.launch {
            while (isActive && polling) {
                // Holds the shared ApplicationSingleton mutex for the whole fetch and UI update,
                // so it never overlaps other code that locks the same mutex.
                ApplicationSingleton.mutex.withLock {
                    var events: List<EventItem>? = null
                    val res = when(alarmLevel){

                        // Each branch passes the same three flags and differs only in the
                        // repository method: ERROR uses queryEvents, WARNING uses sortEvents, and
                        // all other levels use filterEvents.
                        AlarmLevel.ALARM -> async {
                            events = withContext(Dispatchers.IO) {
                                notificationService.filterEvents(deviceService,connectionService,variableFetcherService,false, true,true)
                            }
                        }

                        AlarmLevel.WARNING-> async {
                            events = withContext(Dispatchers.IO) {
                                notificationService.sortEvents(deviceService,connectionService,variableFetcherService,false, true,true)
                            }
                        }

                        AlarmLevel.ERROR -> async {
                            events = withContext(Dispatchers.IO) {
                                notificationService.queryEvents(deviceService,connectionService,variableFetcherService,false, true,true)
                            }
                        }

                        else -> async {
                            events = withContext(Dispatchers.IO) {
                                notificationService.filterEvents(deviceService,connectionService,variableFetcherService,false, true,true)
                            }
                        }

                    }
                    // Waits for the IO fetch so events is assigned before it is submitted.
                    res.await()
                    adapter.submitList(events!!)

                    binding.progressBar.visibility = View.GONE
                    // Uses the adapter's count after submitting; an empty result shows the empty
                    // layout and hides the list.
                    val emptyNotifications  = adapter.itemCount == 0

                    binding.noNotificationsLayout.setVisible(emptyNotifications)
                    binding.notificationRecyclerView.setGone(emptyNotifications)

                }
            }
        }
    }

    /**
     * Used to stop the polling of continuous changing events
     */
    fun stopPolling(){
        polling = false
        // Cancelling stops a loop that is waiting inside the lock or the fetch, which the flag
        // alone cannot interrupt.
        scope.cancel()
        scope = MainScope()
        notificationService.clearEvents()
    }

    override fun onPause() {
        super.onPause()
        // Safe-call: the dongle restart is skipped when the handler has no service.
        connectionService.service?.restartDongle()
        stopPolling()
    }

}
