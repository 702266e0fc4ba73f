/*
 * Keeps a filtered, live list of pulled notifications for the UI, and runs device scans, read
 * marking and pruning through the notification store. Filter changes reach observers that call
 * switchNotificationSource, which picks a store query and swaps it into the notifications mediator
 * through setNotificationsSource. No query runs until setPrimaryFilter gives a non-null value,
 * because the primary value only gates the query and is never passed to it. The filters are
 * observed forever from init, so onCleared must detach them. Scans and read marks run on IO
 * coroutines, while pruning blocks its caller until the delete finishes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.database.DatabaseProvider
import app.notifications.dao.NotificationDao
import com.zenrevo.ecmobile.ecmobileandroid.database.EpicDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import notifications.LocalNotificationPull
import java.util.Calendar
import app.device.contract.ScanProgress

class NotificationPullViewModel(app: Application) : AndroidViewModel(app) {
    private val database: EpicDatabase = DatabaseProvider.database
    private val notificationStore: NotificationDao = database.notificationPullDao()
    /**
     * Must be assigned before getNewNotifications runs, or the launched coroutine throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationPullService: ScanProgress
    private val secondaryFilterObserver = SecondaryFilterObserver()
    private val notificationsObserver = NotificationsObserver()
    private val primaryFilterObserver = PrimaryFilterObserver()
    private val primaryFilter = MutableLiveData<String?>(null)
    val secondaryFilter = MutableLiveData<String?>(null)
    /**
     * Exposed as read-only LiveData but created as a MediatorLiveData, which the private code
     * casts back to so it can write to it.
     */
    val notifications: LiveData<List<LocalNotificationPull>> = MediatorLiveData()
    /**
     * The query currently feeding the mediator, held so it can be removed before another one is
     * attached.
     */
    private var notificationsSource: LiveData<List<LocalNotificationPull>>? = null

    /**
     * observeForever has no lifecycle owner, so these observers stay registered until onCleared
     * removes them; each one also receives the initial null at once, which
     * switchNotificationSource ignores.
     */
    init {
        secondaryFilter.observeForever(secondaryFilterObserver)
        primaryFilter.observeForever(primaryFilterObserver)
    }

    /**
     * Removing the old source first keeps exactly one query feeding the mediator, and passing null
     * empties the published list to null.
     */
    private fun setNotificationsSource(newSource: LiveData<List<LocalNotificationPull>>?) {
        val mediator = notifications as MediatorLiveData<List<LocalNotificationPull>>
        if (notificationsSource != null) {
            mediator.removeSource(notificationsSource!!)
        }

        notificationsSource = newSource

        if (notificationsSource != null) {
            mediator.addSource(notificationsSource!!, notificationsObserver)
        }

        if (notificationsSource == null) {
            mediator.value = null
        }
    }

    // Queries only once a primary filter is set; an empty secondary filter selects all notifications.
    private fun switchNotificationSource(pFilter: String?, sFilter: String?) {
        if (pFilter != null) {
            // For example, a secondary filter of "abc" calls search("abc"), while null or "" falls
            // back to getAllLive.
            val data = if (sFilter?.isNotEmpty() == true) {
                notificationStore.search(sFilter)
            } else {
                notificationStore.getAllLive()
            }
            setNotificationsSource(data)
        }
    }

    private inner class NotificationsObserver :
        Observer<List<LocalNotificationPull>?> {
        /**
         * A null from the query is published as an empty list, so only
         * setNotificationsSource(null) can publish null.
         */
        override fun onChanged(value: List<LocalNotificationPull>?) {
            (notifications as MediatorLiveData<List<LocalNotificationPull>>).value = value ?: emptyList()
        }
    }

    private inner class SecondaryFilterObserver : Observer<String?> {
        override fun onChanged(value: String?) {
            // A secondary change re-runs the query with the current primary value, so it has no
            // effect while the primary filter is null.
            switchNotificationSource(primaryFilter.value, value)
        }
    }

    private inner class PrimaryFilterObserver : Observer<String?> {
        override fun onChanged(value: String?) {
            switchNotificationSource(value, secondaryFilter.value)
        }
    }

    override fun onCleared() {
        // Detaches the query and both forever-observers before the view model is destroyed, so
        // none of them keeps calling into it.
        if (notificationsSource != null) {
            (notifications as MediatorLiveData<List<LocalNotificationPull>>).removeSource(notificationsSource!!)
        }
        setNotificationsSource(null)
        primaryFilter.removeObserver(primaryFilterObserver)
        secondaryFilter.removeObserver(secondaryFilterObserver)
        super.onCleared()
    }

    fun setPrimaryFilter(pFilter: String?) {
        primaryFilter.value = pFilter
    }

    fun getNewNotifications(token: String?, emailFilters: List<String>?) {
        viewModelScope.launch(Dispatchers.IO) {

            // A null filter list is sent to the scan as an empty list.
            notificationPullService.scanDevices(getApplication<Application>(), emailFilters ?: emptyList())

        }

    }

    fun markNotificationAsRead(notification: LocalNotificationPull) {
        viewModelScope.launch(Dispatchers.IO) {
            // Records the current time as the first-read time for this notification's id.
            notificationStore.updateFirstRead(
                notification.notificationId,
                Calendar.getInstance()
            )
        }

    }

    fun pruneExpiredNotifications() {
        // runBlocking holds the calling thread until the delete completes, using the current time
        // in milliseconds as the cutoff.
        runBlocking(Dispatchers.IO) {
            notificationStore.deleteOlderThan(Calendar.getInstance().timeInMillis)
        }

    }
}
