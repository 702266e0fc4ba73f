/*
 * Fills one button row from a DeviceInfo, with an icon chosen by device name and the name as
 * title; a null item leaves the row unchanged.
 */
package app.adapters

import app.ui.binding.ItemImageTitleBinding
import app.util.setInvisible
import app.util.setTagData
import ble.device2.DeviceInfo
import device.config.DeviceMatcher
import ui.base.BindingViewHolder

class ButtonItemViewHolder(binding: ItemImageTitleBinding) : BindingViewHolder<ItemImageTitleBinding, DeviceInfo>(binding) {

    override fun bind(item: DeviceInfo?) {
        item?.let {
            val iconRes = DeviceMatcher.getDeviceIconRes(it.deviceName)
            // Resource 0 is used when the matcher finds no icon for the name.
            binding.itemImage.setImageResource(iconRes ?: 0)
            binding.itemImage.setInvisible(iconRes != null)

            binding.titleText.text = it.deviceName

            binding.root.setTagData(it, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }
}
