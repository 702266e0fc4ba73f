/*
 * Describes a fetched notification with its validity window and optional target list. It answers
 * two checks used when choosing what to show: whether any target fits the caller's roles, and
 * whether a given time falls inside the window.
 */
package notifications

import java.util.Calendar

data class NotificationPull(
        val recordId: String,
        val notificationId: String,
        val applicationId: String,
        val title: String,
        val validityStartDate: Calendar,
        val validityEndDate: Calendar,
        val modified: Calendar,
        val body: String,
        val bodyHtml: String?,
        val topic: String?,
        val notificationTargets: List<NotificationPullTarget>?
) {
    fun matchesRoles(roles: List<String>?): Boolean {
        // A null target list never matches, and an empty one also yields false through any.
        if (notificationTargets == null) return false

        return notificationTargets.any { target ->
            when {
                target.isForAll() -> true
                // An "All" target matches even with null or empty roles; otherwise roles [a, b]
                // match a "Role" target with value b.
                roles != null && roles.isNotEmpty() -> roles.any{ target.matchesRole(it) }
                else -> false
            }
        }
    }

    /**
     * Both bounds are inclusive.
     */
    fun isValidAt(dateTime: Calendar) = dateTime >= validityStartDate && dateTime <= validityEndDate

    override fun toString(): String {
        return "DiMaNotificationPull(_id=$recordId, id=$notificationId, applicationId=$applicationId, title=$title, validityStartDate=$validityStartDate, validityEndDate=$validityEndDate, modified=$modified, body=$body, bodyHtml=$bodyHtml, topic=$topic, notificationTargets=$notificationTargets)"
    }
}
