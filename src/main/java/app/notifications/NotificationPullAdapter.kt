/*
 * Shows LocalNotificationPull items as rows bound through ItemNotificationPullBinding, and each
 * row's root carries the optional click listener given at construction. DiffUtil matches items by
 * notificationId and compares their content by equality.
 */
package app.notifications

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.notifications.viewholders.NotificationPullViewHolder
import app.ui.binding.ItemNotificationPullBinding
import ui.base.BindingListAdapter
import it.abb.ekipconnect.R
import notifications.LocalNotificationPull

class NotificationPullAdapter @JvmOverloads constructor(clickListener: View.OnClickListener? = null) : BindingListAdapter<LocalNotificationPull>(
    NotificationDiffCallback, clickListener
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationPullViewHolder {
        // viewType is the layout id returned by getItemViewType, so every row is inflated from
        // item_notification_pull.
        val view = inflateView(parent, viewType)
        return ItemNotificationPullBinding.bind(view).apply {
            root.setOnClickListener(clickListener)
        }.run(::NotificationPullViewHolder)
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_notification_pull

    private object NotificationDiffCallback : DiffUtil.ItemCallback<LocalNotificationPull>() {

        override fun areContentsTheSame(
            oldItem: LocalNotificationPull,
            newItem: LocalNotificationPull
        ) = oldItem == newItem

        /**
         * Two items with the same notificationId but unequal content count as one changed row that
         * is rebound, not as a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: LocalNotificationPull,
            newItem: LocalNotificationPull
        ) = (oldItem.notificationId == newItem.notificationId)
    }

}
