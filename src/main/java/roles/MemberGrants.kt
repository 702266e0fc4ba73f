/*
 * Holds one member's grants for an application and derives which of them are currently active.
 */
package roles

import java.util.Calendar

class MemberGrants(
    val _id: String,
    val applicationId: String,
    val memberUsername: String,
    val note: String?,
    val grants: List<Grant?>?
) {

    /** Grants that are enabled and not yet expired. */
    val activeGrants: List<Grant?>?
        get() {
            val now = Calendar.getInstance()
            // Stays null when grants is null; null entries are dropped, and a grant whose
            // expiration equals the current instant still counts as active.
            return grants
                ?.filter { it != null && it.enabled && now <= it.expirationDate }
        }
}
