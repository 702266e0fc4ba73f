/*
 * Renders DeviceSettings as accordion rows whose layout and holder depend on each item's code.
 * getItemViewType turns the code into a layout resource id, onCreateViewHolder inflates that
 * layout and picks the matching holder and listener, and onBindViewHolder binds the item and
 * registers the holder's expansion layout in one shared collection. Because that collection is set
 * to open only one layout, the rows act as one accordion across the whole list. List updates are
 * diffed by name, ignoring case.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.device3.DeviceSettings
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import app.ui.binding.ExpandableInputBinding
import app.ui.binding.ExpandableItemBinding
import app.ui.binding.ExpandableValueBinding
import app.ui.binding.ExpansionItemBinding
import app.ui.binding.LayoutAccordionItemSwitchBinding
import app.ui.binding.ExpansionPanelBinding
import app.ui.binding.ThresholdPanelBinding
import app.ui.edititem.BaseItemHolder
import app.ui.edititem.LogListViewHolder
import app.ui.edititem.NumericItemHolder
import app.ui.edititem.PasswordViewHolder
import app.ui.edititem.SpinnerViewHolder
import app.ui.edititem.SwitchItemHolder
import app.ui.edititem.TextInputViewHolder
import app.ui.edititem.TextItemHolder
import it.abb.ekipconnect.R

class AccordionAdapter(
    listener: View.OnClickListener? = null,
    private var listenersByType: Map<Int, AccordionItemListener>? = null,
    private val labelResourcePrefix: String = "",
) : BindingListAdapter<DeviceSettings>(
    diffCallback = AccordionDiffCallback,
    listener = listener,
) {
    /**
     * Shared by every bound row; it is created on first use, which happens in init.
     */
    private val stateHolder: ExpansionLayoutCollection by lazy { ExpansionLayoutCollection() }

    init {
        // Expanding one registered layout collapses the others in the collection.
        stateHolder.openOnlyOne(true)
    }

    interface AccordionItemListener {
        fun onItemClick(item: DeviceSettings)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewBinding, DeviceSettings>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder.bind(getItem(position))
        // Every holder made by onCreateViewHolder must be a BaseItemHolder, or this cast throws.
        // The layout is added on every bind, including rebinds of a recycled holder, and payloads
        // are ignored, so partial updates also do a full bind.
        stateHolder.add((holder as BaseItemHolder).expansionLayout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<out ViewBinding, DeviceSettings> {
        val view = inflateView(parent, viewType)
        // Each listener key matches the item code that chose the layout, e.g. code 2 gives the
        // range layout and listener 2. The input holder gets no listener, and the text layout
        // falls to the else branch with listener 0.
        return when (viewType) {
            R.layout.layout_accordion_item_dropdown -> SpinnerViewHolder(
                binding = ExpandableValueBinding.bind(view),
                listener = listenersByType?.get(1)
            )

            R.layout.layout_accordion_item_input -> TextInputViewHolder(
                binding = ExpandableInputBinding.bind(view)
            )

            R.layout.layout_accordion_item_range -> NumericItemHolder(
                binding = ThresholdPanelBinding.bind(view),
                listener = listenersByType?.get(2)
            )

            R.layout.layout_accordion_item_switch -> SwitchItemHolder(
                binding = LayoutAccordionItemSwitchBinding.bind(view),
                listener = listenersByType?.get(3)
            )

            R.layout.layout_accordion_item_password -> PasswordViewHolder(
                binding = ExpansionPanelBinding.bind(view),
                listener = listenersByType?.get(5)
            )

            R.layout.layout_accordion_item_log -> LogListViewHolder(
                binding = ExpansionItemBinding.bind(view),
                listener = listenersByType?.get(6),
                labelResourcePrefix = labelResourcePrefix
            )

            else -> TextItemHolder(
                binding = ExpandableItemBinding.bind(view),
                listener = listenersByType?.get(0)
            )
        }
    }

    /**
     * Codes 1 to 6 each pick their own layout. Any other code, such as 0 or 7, gets the text
     * layout, which onCreateViewHolder handles in its else branch.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position).code) {
            1 -> {
                R.layout.layout_accordion_item_dropdown
            }

            2 -> {
                R.layout.layout_accordion_item_range
            }

            3 -> {
                R.layout.layout_accordion_item_switch
            }

            4 -> {
                R.layout.layout_accordion_item_input
            }

            5 -> {
                R.layout.layout_accordion_item_password
            }

            6 -> {
                R.layout.layout_accordion_item_log
            }

            else -> {
                R.layout.layout_accordion_item_text
            }
        }

    private object AccordionDiffCallback : DiffUtil.ItemCallback<DeviceSettings>() {
        /**
         * Rows match by name regardless of case, so "Mode" and "MODE" are the same row and only a
         * content change is reported.
         */
        override fun areItemsTheSame(
            oldItem: DeviceSettings,
            newItem: DeviceSettings,
        ) = oldItem.name.equals(newItem.name, ignoreCase = true)

        override fun areContentsTheSame(
            oldItem: DeviceSettings,
            newItem: DeviceSettings,
        ) = oldItem == newItem
    }
}
