/*
 * Renders DeviceProfile items as editable rows, choosing layout and holder from each item's
 * version. getItemViewType maps the version to a layout resource id, and onCreateViewHolder builds
 * the holder for that layout with the listener registered under the matching key. onBindViewHolder
 * either applies payloads to the existing holder or does a full bind through the base class. Items
 * are diffed by title, ignoring case.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.device3.DeviceProfile
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import app.ui.binding.InputValueBinding
import app.ui.binding.ItemTitleBinding
import app.ui.binding.RangeStepBinding
import app.ui.binding.RangeValueBinding
import app.ui.binding.ValueLabelBinding
import app.ui.binding.ValueSpinnerBinding
import app.ui.edititem.BaseItemViewHolder
import app.ui.edititem.EditTextItemHolder
import app.ui.edititem.LabelItemViewHolder
import app.ui.edititem.SimpleItemViewHolder
import app.ui.edititem.SliderItemViewHolder
import app.ui.edititem.SpinnerItemHolder
import app.ui.edititem.TextInputItemViewHolder
import it.abb.ekipconnect.R

class EditItemAdapter(
    listener: View.OnClickListener? = null,
    private var listenersByType: Map<Int, EditValueListener>? = null
) : BindingListAdapter<DeviceProfile>(
    diffCallback = EditItemDiffCallback,
    listener = listener,
) {
    interface EditValueListener {
        fun onValueChanged(item: DeviceProfile, newValue: Boolean)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewBinding, DeviceProfile>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Non-empty payloads mean a partial update, and the holder must be a BaseItemViewHolder or
        // the cast throws. With no payloads the base adapter does a full bind.
        if (payloads.isNotEmpty()) {
            (holder as BaseItemViewHolder).bindPayloads(payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<out ViewBinding, DeviceProfile> {
        val view = inflateView(parent, viewType)
        // Listener keys equal the version that chose the layout, e.g. version 4 gives the slider
        // layout and listener 4. The else branch covers the text layout and uses listener 7.
        return when (viewType) {
            R.layout.layout_edit_item_range -> TextInputItemViewHolder(
                binding = RangeValueBinding.bind(view),
                listener = listenersByType?.get(3)
            )

            R.layout.layout_edit_item_range_slider -> SliderItemViewHolder(
                binding = RangeStepBinding.bind(view),
                listener = listenersByType?.get(4)
            )

            R.layout.layout_edit_item_input -> EditTextItemHolder(
                binding = InputValueBinding.bind(view),
                listener = listenersByType?.get(1)
            )

            R.layout.layout_edit_item_dropdown -> SpinnerItemHolder(
                binding = ValueSpinnerBinding.bind(view),
                listener = listenersByType?.get(2)
            )

            R.layout.layout_edit_item_title -> SimpleItemViewHolder(
                binding = ItemTitleBinding.bind(view),
                listener = listenersByType?.get(8)
            )

            else -> LabelItemViewHolder(
                binding = ValueLabelBinding.bind(view),
                listener = listenersByType?.get(7)
            )
        }
    }

    /**
     * Only versions 1 to 4 and 8 have their own layout. Any other, such as 5 or 7, falls to the
     * text layout and so to LabelItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position).version) {
            1 -> {
                R.layout.layout_edit_item_input
            }

            2 -> {
                R.layout.layout_edit_item_dropdown
            }

            3 -> {
                R.layout.layout_edit_item_range
            }

            4 -> {
                R.layout.layout_edit_item_range_slider
            }

            8 -> {
                R.layout.layout_edit_item_title
            }

            else -> {
                R.layout.layout_edit_item_text
            }
        }

    private object EditItemDiffCallback : DiffUtil.ItemCallback<DeviceProfile>() {
        /**
         * Identity is the title compared ignoring case, while contents use equals, so a changed
         * field in a same-titled item is reported as a change, not a replacement.
         */
        override fun areItemsTheSame(
            oldItem: DeviceProfile,
            newItem: DeviceProfile
        ) = oldItem.title.equals(newItem.title, ignoreCase = true)

        override fun areContentsTheSame(
            oldItem: DeviceProfile,
            newItem: DeviceProfile
        ) = oldItem == newItem
    }
}
