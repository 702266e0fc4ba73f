/*
 * Binds an expandable row that shows an item's icon, name and value, and lists the item's log
 * entries in a nested list. The nested adapter is attached once in init and refilled on every
 * bind. An empty-state label replaces the list when there are no entries. Each bind also collapses
 * the panel.
 */
package app.ui.edititem

import android.view.View
import app.device3.DeviceSettings as AccordionItem
import app.ui.binding.ExpansionItemBinding
import adapter.AccordionAdapter
import adapter.LabelAdapter
import app.util.getDrawableId
import app.util.setGone
import app.util.setVisible
import com.github.florent37.expansionpanel.ExpansionLayout

class LogListViewHolder(
    binding: ExpansionItemBinding, listener: AccordionAdapter.AccordionItemListener?, labelResourcePrefix: String
) : BaseItemHolder<ExpansionItemBinding>(binding, listener) {
    private val labelPrefix = labelResourcePrefix
    /**
     * The lazy adapter is first touched in init, so it exists for the holder's whole life and is
     * reused across binds.
     */
    private val logsAdapter: LabelAdapter by lazy {
        LabelAdapter(labelPrefix)
    }

    override val expansionLayout: ExpansionLayout
        get() = binding.expansionLayout

    init {
        binding.rvLogs.adapter = logsAdapter
    }

    override fun bind(item: AccordionItem?) {
        if (item != null) {
            with(binding) {
                item.summary?.let {
                    // The summary string is used as a drawable name. A null summary hides the icon
                    // instead.
                    icon.setImageResource(getDrawableId(icon.context, it))
                    icon.visibility = View.VISIBLE
                } ?: run { icon.visibility = View.GONE }
                titleTextView.text = item.name
                titleTextView.setGone(item.name.isNullOrEmpty())
                valueTextView.text = item.value
                valueTextView.setGone(item.value.isNullOrEmpty())
                logsAdapter.updateItems(item.entries)
                val isEmpty = item.entries.isEmpty()
                rvLogs.setVisible(!isEmpty)
                lblLogsNoItems.setVisible(isEmpty)
                // Collapsing on every bind keeps a recycled holder from showing the previous
                // item's panel expanded.
                expansionLayout.collapse(false)
            }
        }
    }
}
