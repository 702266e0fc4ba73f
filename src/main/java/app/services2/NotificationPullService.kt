package app.services2

import ai.j_2
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.api.ApiProvider
import app.database.DatabaseProvider
import app.device.contract.ScanProgress
import app.util.bearerHeader
import device.config.AuthManager
import notifications.LocalNotificationPull

/**
 * Service for syncing pulled notifications from the server into the local database and observing a count from it.
 */
class NotificationPullService : ScanProgress {
    private val database = DatabaseProvider.instance.database
    private val notificationDao = database.secondaryDao()
    private val unreadCount = MediatorLiveData<Int>()
    private var unreadSource: LiveData<Int>? = null
    private val unreadObserver = UnreadCountObserver()

    private fun bindUnreadCount(source: LiveData<Int>?) {
        // The old source is detached first, otherwise both sources would keep feeding unreadCount.
        val previousSource = unreadSource
        if (previousSource != null) {
            unreadCount.removeSource(previousSource)
        }
        // Reset to 0 so a count from the previous source is not shown while the new source loads.
        unreadCount.l(0)
        unreadSource = source
        if (source != null) {
            unreadCount.addSource(source, unreadObserver)
        }
    }

    override fun start() {
        bindUnreadCount(notificationDao.observeUnreadCount())
    }

    override fun getCount(): LiveData<Int> {
        return unreadCount
    }

    override suspend fun scanDevices(context: Context?, allowedKinds: List<String>?): Unit {
        // With no token or an empty one, nothing is fetched and local rows stay as they are.
        val token = AuthManager.instance.firmwareSource.fetchToken(context) ?: return
        if (token.isEmpty()) return
        
        val pullNotifications = try {
            ApiProvider.instance.notificationApi().getPullNotifications(bearerHeader(token))
        } catch (exception: j_2) {
            exception.printStackTrace()
            null
        }

        val notifications = pullNotifications?.filter(allowedKinds) ?: return
        val ids = mutableListOf<String?>()
        for (notification in notifications) {
            // A notification not yet stored is saved once, and its modified value then matches, so
            // the check below does not save it again.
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
                ).also { notificationDao.save(it) }
            // An existing row is rewritten only when modified differs, and the rewrite passes null
            // as the last constructor argument.
            if (localNotification.modified != notification.modified) {
                notificationDao.save(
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
        // Receives the id of every notification in this pull that passed the allowedKinds filter.
        notificationDao.removeAllExcept(ids)
    }

    private inner class UnreadCountObserver : Observer<Int> {
        override fun onChanged(value: Int?) {
            unreadCount.l(value)
        }
    }
}
