/*
 * Holds one locally stored notification as an immutable record that data-binding code can observe.
 * Listeners added or removed through the Observable methods are kept in a PropertyChangeRegistry,
 * and null listeners are ignored.
 */
package notifications

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.util.Calendar

data class LocalNotificationPull(
    val notificationId: String,
    val validityStartDate: Calendar,
    val validityEndDate: Calendar,
    val modified: Calendar,
    val title: String,
    val body: String,
    val bodyHtml: String?,
    val topic: String?,
    val firstRead: Calendar?
) : Observable {

    // Declared in the body so it stays out of equals/hashCode/toString
    private val callbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) {
            callbacks.add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }

    /**
     * Replaces the generated toString and prints the fields in a fixed order; the listener
     * registry is not part of the output.
     */
    override fun toString(): String {
        return "LocalNotificationPull(id=$notificationId, validityStartDate=$validityStartDate, validityEndDate=$validityEndDate, modified=$modified, title=$title, body=$body, bodyHtml=$bodyHtml, topic=$topic, firstRead=$firstRead)"
    }
}
