/*
 * Syncs the server's pull notifications into the local database and exposes a LiveData count taken
 * from that database. scanDevices fetches the notifications with a bearer token and inserts
 * records for new ids. It inserts a rebuilt record when the modified value differs, then passes
 * the ids it saw to deleteAllExcept. count emits nothing until start() binds the DAO's countUnread
 * query into the MediatorLiveData.
 */
package app.services2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.database.DatabaseProvider
import app.device.contract.ScanProgress
import app.util.bearerHeader
import retrofit2.HttpException
import device.config.AuthManager
import network.ApiProvider
import notifications.LocalNotificationPull

/**
 * Service for syncing pulled notifications from the server into the local database and observing a count from it.
 */
class NotificationPullService : ScanProgress {
    private val database = DatabaseProvider.database
    private val notificationDao = database.notificationPullDao()
    private val unreadCount = MediatorLiveData<Int>()
    private var unreadSource: LiveData<Int>? = null
    private val unreadObserver = UnreadCountObserver()

    private fun bindUnreadCount(source: LiveData<Int>?) {
        // Removes the previous source first, so repeated start() calls never stack several queries
        // feeding the same count.
        val previousSource = unreadSource
        if (previousSource != null) {
            unreadCount.removeSource(previousSource)
        }
        // Resets the count to 0 before the new source emits. Because this uses setValue, it must
        // run on the main thread.
        unreadCount.value = 0
        unreadSource = source
        if (source != null) {
            unreadCount.addSource(source, unreadObserver)
        }
    }

    override fun start() {
        bindUnreadCount(notificationDao.countUnread())
    }

    override val count: LiveData<Int>
        get() = unreadCount

    override suspend fun scanDevices(context: Context, allowedKinds: List<String>?): Unit {
        // A null or empty token ends the sync before any network or database work.
        val token = AuthManager.firmwareSource.fetchToken(context) ?: return
        if (token.isEmpty()) return
        
        // Only HttpException is caught; other exceptions propagate to the caller.
        val pullNotifications = try {
            ApiProvider.instance.notificationApi().getPullNotifications(bearerHeader(token))
        } catch (exception: HttpException) {
            exception.printStackTrace()
            null
        }

        // If the response or its filtered result is null, the sync returns and the local database
        // is left unchanged.
        val notifications = pullNotifications?.filter(allowedKinds) ?: return
        val ids = mutableListOf<String?>()
        for (notification in notifications) {
            // A missing record is inserted from the server fields. Its modified value then matches
            // the server's, so the check below does not insert it a second time.
            val localNotification = notificationDao.findById(notification.notificationId)
                ?: LocalNotificationPull(
                    notification.notificationId,
                    notification.validityStartDate,
                    notification.validityEndDate,
                    notification.modified,
                    notification.title,
                    notification.body,
                    notification.bodyHtml,
                    notification.topic,
                    null
                ).also { notificationDao.insert(it) }
            // A differing modified value triggers an insert of a record rebuilt from the current
            // server fields.
            if (localNotification.modified != notification.modified) {
                notificationDao.insert(
                    LocalNotificationPull(
                        notification.notificationId,
                        notification.validityStartDate,
                        notification.validityEndDate,
                        notification.modified,
                        notification.title,
                        notification.body,
                        notification.bodyHtml,
                        notification.topic,
                        null
                    )
                )
            }
            ids.add(notification.notificationId)
        }
        // Runs after the loop, using the ids of every notification kept by the filter. When the
        // filtered list is empty, the list passed here is empty.
        notificationDao.deleteAllExcept(ids)
    }

    private inner class UnreadCountObserver : Observer<Int> {
        /**
         * Forwards each DAO emission unchanged, including null.
         */
        override fun onChanged(value: Int?) {
            unreadCount.value = value
        }
    }
}
