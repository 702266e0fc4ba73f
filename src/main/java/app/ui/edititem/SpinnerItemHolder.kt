/*
 * Binds a DeviceProfile row to a spinner of channel strings. The label shows firmware, and the
 * spinner lists channels with the entry equal to model selected. One ArrayAdapter, built in init,
 * is refilled on each bind. On selection, the listener reads the bound item from the spinner's
 * view tag and writes the chosen string into model. It notifies the listener only when the value
 * actually changed.
 */
package app.ui.edititem

import adapter.EditItemAdapter
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.device3.DeviceProfile as EditItem
import app.ui.binding.ValueSpinnerBinding
import app.util.getViewTag
import app.util.setGone
import app.util.setTagData

class SpinnerItemHolder(binding: ValueSpinnerBinding, listener: EditItemAdapter.EditValueListener?): BaseItemViewHolder<ValueSpinnerBinding>(binding, listener) {
    private val adapter: ArrayAdapter<String>

    private val itemSelectedListener = ItemSelectedListener()

    init {
        adapter = ArrayAdapter<String>(binding.valuesSpinner.context, android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        binding.valuesSpinner.adapter = adapter
        binding.valuesSpinner.onItemSelectedListener = itemSelectedListener
    }

    /**
     * Only the first payload is examined. A list starting with "setEnabled" toggles the spinner. A
     * null second element counts as false, and "true" in any case counts as true.
     */
    override fun bindPayloads(payloads: List<Any>) {
        if (payloads[0] is List<*>) {
            val list = payloads[0] as List<*>

            if (list[0] == "setEnabled") {
                val enabled = (list[1] as String?).toBoolean()
                binding.valuesSpinner.isEnabled = enabled
                binding.valuesSpinner.isClickable = enabled
            }
        }
    }

    override fun bindItem(item: EditItem?) {
        item?.let {
            binding.valueLabelTextView.text = item.firmware
            binding.valueLabelTextView.setGone(item.firmware.isNullOrEmpty())

            setValues(item.channels)

            binding.valuesSpinner.isEnabled = item.enabled
            binding.valuesSpinner.setSelection(item.channels.indexOf(item.model), false)

            binding.valuesSpinner.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }

    private fun setValues(values: List<String>) {
        // Change notification is turned off while the list is cleared and refilled, so the spinner
        // is told once, by the final notifyDataSetChanged.
        synchronized(adapter) {
            adapter.setNotifyOnChange(false)
            adapter.clear()

            if (values.isNotEmpty()) {
                adapter.addAll(values)
            }

            adapter.setNotifyOnChange(true)
            adapter.notifyDataSetChanged()
        }
    }

    private inner class ItemSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            val item = parent.adapter.getItem(position) as String
            val data = parent.getViewTag() as EditItem
            // Selecting the current model, as the selection set during bind does, updates nothing
            // and sends no callback.
            if (data.model != item) {
                data.model = item
                listener?.onValueChanged(data, isReady)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing
        }
    }
}
