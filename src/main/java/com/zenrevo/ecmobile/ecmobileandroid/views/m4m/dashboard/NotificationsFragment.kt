/*
 * Shows a list of pending events and keeps reloading it for as long as the fragment is resumed.
 * onResume calls startPolling and onPause calls stopPolling, so reloading only runs while the
 * screen is in the foreground. Each reload runs inside the application-wide mutex and fetches the
 * events on the IO dispatcher. The result is then handed to the list adapter on the main thread,
 * and the progress, list and empty views are switched to match it. The button broadcasts a tab
 * action within the app.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import adapter.EventItemAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.EventItem
import app.services3.EventRepository
import app.ui.binding.FragmentM4mDashboardNotificationsBinding
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment<FragmentM4mDashboardNotificationsBinding>() {
    @Inject
    lateinit var m4mNotificationService: EventRepository
    @Inject
    lateinit var deviceService: DeviceManager
    @Inject
    lateinit var connectionService: BleHandler
    @Inject
    lateinit var variableFetcherService: RuleCopier
    /**
     * Mutable because stopPolling swaps in a fresh scope: a cancelled scope cannot launch
     * anything, so reusing it would leave the next startPolling with no reload loop.
     */
    private var scope: CoroutineScope = MainScope()

    private val adapter by lazy { EventItemAdapter() }

    companion object {
        private val TAG = NotificationsFragment::class.java.canonicalName
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentM4mDashboardNotificationsBinding {
        return FragmentM4mDashboardNotificationsBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The progress bar starts visible and the empty-state layout starts hidden, so nothing
        // reads as empty before the first load.
        binding.progressBar.visibility = View.VISIBLE
        binding.noNotificationsLayout.visibility = View.GONE
        binding.notificationRecyclerView.adapter = adapter
        binding.notificationRecyclerView.addItemDecoration(
            SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))
        binding.moreInfoButton.setOnClickListener {
            openNotifications()
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    override fun onResume() {
        super.onResume()
        startPolling()
    }

    fun startPolling() {
        // The cached pendingEvents are shown at once; the progress bar stays up only if that
        // cached list is empty.
        adapter.submitList(m4mNotificationService.pendingEvents)
        setVisible(binding.progressBar, adapter.itemCount == 0)
        setVisible(binding.notificationsLayout, adapter.itemCount > 0)
        binding.noNotificationsLayout.visibility = View.GONE

        // Keeps reloading the notifications until the scope is cancelled
        scope.launch {
            // The loop has no delay, so its pace comes only from how long loadEvents takes and how
            // long the mutex wait lasts.
            while (isActive) {
                // The lock is shared through ApplicationSingleton, so each load waits for any
                // other holder of that mutex.
                ApplicationSingleton.mutex.withLock {
                    var notifications: List<EventItem>? = null
                    // The async is awaited straight away, and withContext moves loadEvents off the
                    // main thread while the view updates below stay on it.
                    async {
                        notifications = withContext(Dispatchers.IO) {
                            m4mNotificationService.loadEvents(deviceService, connectionService, variableFetcherService)
                        }
                    }.await()
                    // After a load, the progress bar is hidden and exactly one of the list or
                    // empty layouts is shown, chosen by whether the loaded list has any items.
                    binding.progressBar.visibility = View.GONE
                    setVisible(binding.notificationsLayout, notifications!!.size > 0)
                    setVisible(binding.noNotificationsLayout, notifications!!.size == 0)
                    adapter.submitList(notifications!!)
                }
            }
        }
    }

    fun stopPolling() {
        // Cancelling stops the loop at its next suspension point or isActive check.
        scope.coroutineContext.cancel()
        scope = MainScope()
    }

    private fun openNotifications() {
        // The action is the string form of the NOTIFICATIONS tab, and the intent is limited to
        // this app's package and sent through LocalBroadcastManager.
        val openNotificationsIntent: Intent =
            Intent(TabMenuFragment.TabMenuTab.NOTIFICATIONS.toString()).setPackage(
                requireContext().packageName
            )
        LocalBroadcastManager.getInstance(requireActivity())
            .sendBroadcast(openNotificationsIntent)
    }
}
