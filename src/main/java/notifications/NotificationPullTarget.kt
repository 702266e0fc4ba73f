/*
 * One target rule of a notification: type "All" reaches everyone, while type "Role" reaches only
 * the role id equal to value, compared exactly.
 */
package notifications

data class NotificationPullTarget(
        val recordId: String,
        val targetId: String,
        val notificationId: String,
        val type: String,
        val value: String
) {
    fun isForAll() = type == "All"
    fun matchesRole(roleId: String) = type == "Role" && value == roleId

    override fun toString(): String {
        return "DiMaNotificationPullTarget(_id=$recordId, id=$targetId, notificationId=$notificationId, type=$type, value=$value)"
    }
}
