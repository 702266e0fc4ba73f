/*
 * Shows ParameterItem entries as Modbus communication state rows, each with a title, the value
 * text and an icon chosen from the value. All rows use one layout. The listener is only handed to
 * the base class and is not attached to any view here. Rows are matched across updates by title,
 * ignoring case.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.ui.binding.AdapterModbusStateItemBinding
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class ModbusStateAdapter @JvmOverloads constructor(listener: View.OnClickListener? = null) :
        BindingListAdapter<ParameterItem<AlarmItemData>>(ModbusStateDiffCallback, listener) {

    override fun getItemViewType(position: Int) = R.layout.adapter_modbus_state_item

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BindingViewHolder<out ViewBinding, ParameterItem<AlarmItemData>> {
        val binding = AdapterModbusStateItemBinding.bind(parent.inflateView(viewType))

        return ModbusStateViewHolder(binding)
    }

    class ModbusStateViewHolder(binding: AdapterModbusStateItemBinding) :
            BindingViewHolder<AdapterModbusStateItemBinding, ParameterItem<AlarmItemData>>(binding) {

        override fun bind(item: ParameterItem<AlarmItemData>?) {
            if (item == null) return

            binding.titleTextView.text = item.title
            binding.valueTextView.text = item.value

            // The comparison ignores case: "ACTIVE" gives the active icon and "standby" the
            // standby icon. Anything else, including a null value, gives the timeout icon.
            val imageResId = when  {
                "Active".equals(item.value, true) -> { R.drawable.ic_modbus_comm_active }
                "Standby".equals(item.value, true) -> { R.drawable.ic_modbus_comm_standby }
                else -> { R.drawable.ic_modbus_comm_timeout }
            }

            binding.imageView.setImageResource(imageResId)
        }
    }

    private object ModbusStateDiffCallback : DiffUtil.ItemCallback<ParameterItem<AlarmItemData>>() {
        override fun areContentsTheSame(oldItem: ParameterItem<AlarmItemData>,
                                        newItem: ParameterItem<AlarmItemData>) = oldItem == newItem

        /**
         * Titles that differ only in case count as the same row. Whether that row changed is then
         * judged by ParameterItem equality.
         */
        override fun areItemsTheSame(oldItem: ParameterItem<AlarmItemData>,
                                     newItem: ParameterItem<AlarmItemData>) =
                oldItem.title.equals(newItem.title, true)
    }
}
