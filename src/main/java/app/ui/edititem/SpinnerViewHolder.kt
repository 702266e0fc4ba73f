/*
 * Binds a setting row whose value is picked from a drop-down of the item's options. One string
 * adapter per holder is refilled on each bind. The spinner is then moved to the current value, and
 * the item is stored as the spinner's tag. The selection listener reads that tag back, writes the
 * picked option into the item and refreshes the shown value. It notifies the listener only when
 * the value actually changes.
 */
package app.ui.edititem

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.device3.DeviceSettings as AccordionItem
import app.ui.binding.ExpandableValueBinding
import app.util.getDrawableId
import app.util.setGone
import app.util.setTagData
import app.util.getViewTag
import adapter.AccordionAdapter
import com.github.florent37.expansionpanel.ExpansionLayout

class SpinnerViewHolder(binding: ExpandableValueBinding, listener: AccordionAdapter.AccordionItemListener?) :
    BaseItemHolder<ExpandableValueBinding>(binding, listener) {
    /**
     * Created once per holder and shared by every bind; updateItems replaces its contents.
     */
    private val adapter: ArrayAdapter<String> =
        ArrayAdapter<String>(binding.valuesSpinner.context, android.R.layout.simple_spinner_item)
    private val selectionListener = SpinnerSelectionListener()

    override val expansionLayout: ExpansionLayout
        get() = binding.expansionLayout

    init {
        with(adapter) { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        with(binding) {
            valuesSpinner.adapter = adapter
            valuesSpinner.onItemSelectedListener = selectionListener
        }
    }

    private fun updateItems(list: List<String>) {
        // Notification is switched off while clearing and adding, so the spinner sees one change
        // after the list is fully replaced rather than one per step.
        synchronized(adapter) {
            with(adapter) {
                setNotifyOnChange(false)
                clear()
                // An empty options list simply leaves the adapter cleared.
                if (list.isNotEmpty())
                    addAll(list)
                setNotifyOnChange(true)
                notifyDataSetChanged()
            }
        }
    }

    override fun bind(item: AccordionItem?) {
        if (item != null) {
            with(binding) {
                item.summary?.let {
                    iconImageView.visibility = View.VISIBLE
                    iconImageView.setImageResource(getDrawableId(iconImageView.context, it))
                } ?: run { iconImageView.visibility = View.GONE }
                titleTextView.text = item.name
                titleTextView.setGone(item.name.isNullOrEmpty())
                valueTextView.text = item.value
                valueTextView.setGone(item.value.isNullOrEmpty())
                unitTextView.text = item.unit
                unitTextView.setGone(item.unit.isNullOrEmpty())
                valueLabelTextView.text = item.subtitle
                valueLabelTextView.setGone(item.subtitle.isNullOrEmpty())
                updateItems(item.options)
                // indexOf matches by equality: with options ["Low", "High"] and value "High", the
                // spinner is set to position 1.
                val idx = item.options.indexOf(item.value)
                valuesSpinner.setSelection(idx, false)
                // The selection listener finds the item through this tag, so it is set again on
                // every bind to follow recycling.
                valuesSpinner.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
                expansionLayout.collapse(false)
            }
        }
    }

    private inner class SpinnerSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>, view: View, position: Int, id: Long
        ) {
            val selected = adapterView.adapter.getItem(position) as String
            val item = adapterView.getViewTag() as AccordionItem
            // Spinner callbacks can also arrive for the selection made during bind. Comparing with
            // the stored value makes such a callback for an unchanged value do nothing.
            if (item.value != selected) {
                item.value = selected
                binding.valueTextView.text = item.value
                listener?.onItemClick(item)
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>?) {
            // Do nothing
        }
    }
}
