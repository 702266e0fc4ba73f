package notifications

import java.util.Calendar

class NotificationPullFilter(val notifications: List<NotificationPull>?) {

    fun filter(roles: List<String>?): List<NotificationPull>? {
        val now = Calendar.getInstance()

        return notifications?.filter {
            when {
                // Notifications with null or empty targets skip the role check, but must still be
                // within their validity window.
                it.notificationTargets.isNullOrEmpty() -> it.isValidAt(now)
                else -> it.matchesRoles(roles) && it.isValidAt(now)
            }
        }
    }
}
