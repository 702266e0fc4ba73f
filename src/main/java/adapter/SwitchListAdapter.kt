/*
 * Shows DeviceProfile rows as switches, each labelled with the serial and showing the channels
 * joined by ", " as preview text. The click listener goes only on the switch and is set once per
 * holder, while bind sets the checked state from enabled.
 */
package adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.device3.DeviceProfile
import app.ui.binding.SwitchItemBinding
import app.util.setTagData
import it.abb.ekipconnect.R
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class SwitchListAdapter(clickListener: View.OnClickListener? = null) :
    BindingListAdapter<DeviceProfile>(SwitchDiffCallback, clickListener) {

    /**
     * Both read enabled from the submitted items, not from the switch views. An empty list gives
     * an empty result and false.
     */
    fun getCheckedItems(): List<DeviceProfile> = currentList.filter { it.enabled }
    fun hasCheckedItems(): Boolean = currentList.any { it.enabled }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, DeviceProfile> {
        return SwitchViewHolder(inflateView(parent, viewType).run {
            SwitchItemBinding.bind(this).apply {
                switchItem.setOnClickListener(clickListener)
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_switch_list_item
    }

    class SwitchViewHolder(binding: SwitchItemBinding) :
        BindingViewHolder<SwitchItemBinding, DeviceProfile>(binding) {

        override fun bind(item: DeviceProfile?) {
            item?.apply {
                binding.textItem.text = serial
                binding.switchItem.apply {
                    // The checked state is set on every bind, so a reused switch never keeps the
                    // state of the row it showed before.
                    isChecked = item.enabled
                    setTagData(this, item, absoluteAdapterPosition, bindingAdapterPosition)
                }
                binding.previewTextItem.text = TextUtils.join(", ", channels)
            }
        }


    }

    /**
     * Full equality in both checks makes DiffUtil treat a profile with any changed field, such as
     * enabled, as a new item instead of an updated one.
     */
    private object SwitchDiffCallback : DiffUtil.ItemCallback<DeviceProfile>() {
        override fun areContentsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem

    }
}
