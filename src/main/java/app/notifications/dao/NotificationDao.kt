/*
 * Declares access to stored notifications: a direct lookup by id, LiveData for the full list, a
 * text search and the unread count, and suspend calls that insert rows, mark them first read or
 * delete them.
 */
package app.notifications.dao

import androidx.lifecycle.LiveData
import notifications.LocalNotificationPull
import java.util.Calendar

/**
 * The NotificationPull table; Room's output for it is NotificationPullDao_Impl.
 */
interface NotificationDao {
    fun findById(notificationId: String): LocalNotificationPull?

    fun search(str: String): LiveData<List<LocalNotificationPull>>

    fun getAllLive(): LiveData<List<LocalNotificationPull>>

    fun countUnread(): LiveData<Int>

    suspend fun deleteAll()

    suspend fun insert(notification: LocalNotificationPull)

    suspend fun updateFirstRead(notificationId: String, firstRead: Calendar)

    suspend fun deleteAllExcept(ids: List<String?>)

    suspend fun deleteOlderThan(validUntil: Long)
}
