package app.notifications.viewholders

import app.ui.binding.ItemNotificationPullBinding
import app.util.setTagData
import notifications.LocalNotificationPull
import ui.base.BindingViewHolder

/**
 * One row of the notification inbox: binds the notification and tags the row with it for the
 * list's click listener.
 */
class NotificationPullViewHolder(binding: ItemNotificationPullBinding) :
    BindingViewHolder<ItemNotificationPullBinding, LocalNotificationPull>(binding) {
    override fun bind(item: LocalNotificationPull?) {
        binding.setBindingComponent(item)
        binding.root.setTagData(item, bindingAdapterPosition, 0)
        binding.executePendingBindings()
    }
}
