/*
 * Shows DeviceProfile rows as radio buttons, labelled with the serial and checked from enabled,
 * each with an image button beside it. Both buttons get the same click listener when the holder is
 * created, and both get item data in bind. onBindViewHolder splits updates: with no payloads it
 * does a full bind through the superclass, and with payloads it only applies them to the radio
 * button.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.device3.DeviceProfile
import app.ui.binding.RadioButtonInfoListItemBinding
import app.util.setTagData
import it.abb.ekipconnect.R
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class RadioButtonInfoAdapter(clickListener: View.OnClickListener? = null) :
    BindingListAdapter<DeviceProfile>(RadioButtonInfoDiffCallback, clickListener) {

    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewBinding, DeviceProfile>,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads are the ones passed with notifyItemChanged, so notifyItemChanged(2, "disabled")
        // unchecks row 2 without resetting its text. The cast holds because onCreateViewHolder
        // only builds RadioButtonInfoViewHolder, and payloads other than "disabled" leave the row
        // untouched.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            (holder as RadioButtonInfoViewHolder).bindPayloads(payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, DeviceProfile> {
        return RadioButtonInfoViewHolder(inflateView(parent, viewType).run {
            RadioButtonInfoListItemBinding.bind(this).apply {
                radioButton.setOnClickListener(clickListener)
                imageButton.setOnClickListener(clickListener)
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_radiobutton_info_list_item
    }

    class RadioButtonInfoViewHolder(binding: RadioButtonInfoListItemBinding) :
        BindingViewHolder<RadioButtonInfoListItemBinding, DeviceProfile>(binding) {

        override fun bind(item: DeviceProfile?) {
            item?.apply {
                binding.radioButton.apply {
                    text = serial
                    isChecked = item.enabled
                    setTagData(this, item, absoluteAdapterPosition, bindingAdapterPosition)
                }
                setTagData(binding.imageButton, item, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }

        // A "disabled" payload unchecks the radio button
        fun bindPayloads(payloads: List<Any>) {
            payloads.forEach {
                if (it is String && it == "disabled") {
                    binding.radioButton.isChecked = false
                }
            }
        }
    }

    /**
     * Full equality in both checks means any changed field makes DiffUtil remove and reinsert the
     * row rather than rebind it.
     */
    private object RadioButtonInfoDiffCallback : DiffUtil.ItemCallback<DeviceProfile>() {
        override fun areContentsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: DeviceProfile, newItem: DeviceProfile): Boolean =
            oldItem == newItem


    }
}
