/*
 * Binds a read-only DeviceSettings row: a header with an optional icon, name, value and unit, and
 * an expandable panel listing the item's options. Header texts that are null or empty are hidden,
 * and each bind starts with the panel collapsed.
 */
package app.ui.edititem

import adapter.AccordionAdapter
import android.view.View
import app.device3.DeviceSettings
import app.ui.binding.ExpandableItemBinding
import app.util.getDrawableId
import app.util.setGone
import com.github.florent37.expansionpanel.ExpansionLayout

class TextItemHolder(binding: ExpandableItemBinding, listener: AccordionAdapter.AccordionItemListener?): BaseItemHolder<ExpandableItemBinding>(binding, listener) {
    override val expansionLayout: ExpansionLayout?
        get() = binding.expansionLayout

    override fun bind(i: DeviceSettings?) {
        i?.let { item ->
            item.summary?.let {
                binding.iconImageView.setImageResource(getDrawableId(binding.iconImageView.context, it))
                binding.iconImageView.setVisibility(View.VISIBLE)
            } ?: binding.iconImageView.setVisibility(View.GONE)

            binding.titleTextView.text = item.name
            binding.titleTextView.setGone(item.name.isNullOrEmpty())
            binding.valueTextView.text = item.value
            binding.valueTextView.setGone(item.value.isNullOrEmpty())
            binding.unitTextView.text = item.unit
            binding.unitTextView.setGone(item.unit.isNullOrEmpty())

            // Each option goes on its own line. An empty options list leaves the text empty.
            binding.simpleTextView.text = item.options.joinToString("\n")

            binding.expansionLayout.collapse(false)


        }
    }
}
