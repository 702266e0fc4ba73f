package notifications

import java.util.Calendar

class NotificationPullFilter(val notifications: List<NotificationPull>?) {

    fun filter(roles: List<String>?): List<NotificationPull>? {
        val now = Calendar.getInstance()

        return notifications?.filter {
            when {
                // Notifications with null or empty targets pass unchecked, even outside their
                // validity window.
                it.notificationTargets.isNullOrEmpty() -> true
                else -> it.matchesRoles(roles) && it.isValidAt(now)
            }
        }
    }
}
