/*
 * Lists pulled notifications. The view model's notification list feeds the adapter, and the
 * adapter's data observer writes the item count into the binding after each change. The account
 * source's result sets the view model's primary filter and also supplies the id and role list for
 * a refresh. A refresh runs on each start and from the refresh menu item. Tapping an item marks it
 * read if it is unread and opens the detail dialog. Observers are added in onCreateView and
 * removed in onDestroyView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.device.contract.ResultSource
import app.graph.GraphUser
import app.notifications.NotificationPullAdapter
import app.ui.binding.NotificationPullListBinding
import app.util.getViewTag
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel
import it.abb.ekipconnect.R
import javax.inject.Inject
import notifications.LocalNotificationPull
import tracking.AppUsageTracker

class NotificationPullListFragment : Hilt_NotificationPullListFragment<NotificationPullListBinding>() {
    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * This is lazy because itemClickListener is declared after it. The lazy body reads the
     * listener only on first use, by which time all properties are initialised.
     */
    private val adapter by lazy { NotificationPullAdapter(itemClickListener) }

    private val itemClickListener = ItemClickListener()
    /**
     * Observers are single instances, so the same object that was registered can later be
     * unregistered.
     */
    private val adapterObserver = AdapterDataObserver()
    private val listObserver = ListObserver()
    private val pullObserver = PullObserver()

    private val viewModel: NotificationPullViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NotificationPullListBinding {
        return NotificationPullListBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding.setPullViewModel(viewModel)

            appUsageTracker.trackScreen("notifications_pull_list", NotificationPullListFragment::class.java.simpleName)

            requireActivity().setTitle(R.string.notification_pull_title)

            // The count observer is registered before the adapter is attached, so it also sees the
            // first items.
            adapter.registerAdapterDataObserver(adapterObserver)
            binding.recyclerView.adapter = adapter
            viewModel.notifications.observe(viewLifecycleOwner, listObserver)

            // Each emitted user resets the filter, and a null user passes a null id.
            accountService.result.observe(viewLifecycleOwner, pullObserver)
        }
    }

    override fun onDestroyView() {
        accountService.result.removeObservers(viewLifecycleOwner)

        viewModel.notifications.removeObservers(viewLifecycleOwner)
        // Clearing the adapter detaches the RecyclerView from it, because the adapter lives as
        // long as the fragment while the view does not.
        adapter.unregisterAdapterDataObserver(adapterObserver)
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_notification_pull, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_notification_pull_refresh -> {
                refreshNotifications()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // A refresh runs on every start, so coming back to the screen fetches new items.
        refreshNotifications()
    }

    private fun refreshNotifications() {
        // With no current result nothing happens, not even pruning. For example, a user with id u
        // and a cache role r leads to getNewNotifications(u, listOf(r.id)), while a null cache
        // passes null for the roles.
        accountService.result.value?.let {
            viewModel.pruneExpiredNotifications()
            viewModel.getNewNotifications(it.id, it.cache?.let { role ->
                listOf(role.id)
            })
        }
    }

    private inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.layout_notification_pull_item -> {
                    (v.getViewTag() as LocalNotificationPull).let {
                        // Only unread items (firstRead null) are marked, but the dialog opens
                        // either way.
                        if (it.firstRead == null) {
                            viewModel.markNotificationAsRead(it)
                        }
                        NotificationPullDetailDialogFragment(it).show(childFragmentManager, "NotificationDetail")
                    }
                }
            }
        }

    }

    private inner class ListObserver : Observer<List<LocalNotificationPull>> {
        /**
         * Each emission, which may be null, goes straight to the adapter.
         */
        override fun onChanged(items: List<LocalNotificationPull>?) {
            adapter.updateItems(items)
        }

    }

    private inner class PullObserver : Observer<GraphUser?> {
        override fun onChanged(pull: GraphUser?) {
            viewModel.setPrimaryFilter(pull?.id)
        }
    }

    private inner class AdapterDataObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Every kind of change, whole or ranged, reads adapter.itemCount again and ignores the
         * range arguments.
         */
        override fun onChanged() {
            binding.setCount(adapter.itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            binding.setCount(adapter.itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            binding.setCount(adapter.itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            binding.setCount(adapter.itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            binding.setCount(adapter.itemCount)
        }

        override fun onStateRestorationPolicyChanged() {
            binding.setCount(adapter.itemCount)
        }
    }
}
