/*
 * Lists DeviceInfo entries as clickable rows, each with an icon and the device name. Rows are
 * created through BindingListAdapter with the single click listener from the constructor and are
 * bound by ButtonItemViewHolder. ButtonDiffCallback decides how list updates are matched.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.ui.binding.ItemImageTitleBinding
import ble.device2.DeviceInfo
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

/**
 * ButtonAdapter.
 *
 */
class ButtonAdapter(listener: View.OnClickListener? = null) : BindingListAdapter<DeviceInfo>(ButtonDiffCallback, listener) {

    /**
     * Matches on name and address with an exact, case-sensitive comparison, whereas the diff
     * callback ignores case; an empty current list gives false.
     */
    fun containsItem(item: DeviceInfo): Boolean {
        currentList.forEach {
            if (it.deviceName == item.deviceName && it.address == item.address) {
                return true
            }
        }

        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding, DeviceInfo> {
        val view = inflateView(parent, viewType)
        val binding = ItemImageTitleBinding.bind(view)
        binding.root.setOnClickListener(clickListener)
        return ButtonItemViewHolder(binding)
    }

    /**
     * Every row uses one layout, and its id serves as the view type that onCreateViewHolder hands
     * to inflateView.
     */
    override fun getItemViewType(position: Int): Int = R.layout.adapter_button_item

    private object ButtonDiffCallback : DiffUtil.ItemCallback<DeviceInfo>() {
        override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
            return oldItem.deviceName.equals(newItem.deviceName, true) &&
                    oldItem.address.equals(newItem.address, true)
        }

        override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
            return oldItem == newItem
        }
    }
}
