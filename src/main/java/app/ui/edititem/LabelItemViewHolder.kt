/*
 * Shows a profile's firmware text as a label above its model text, with setGone applied to the
 * label when firmware is null or empty; a null item leaves the views as they were, and payloads
 * are ignored.
 */
package app.ui.edititem

import adapter.EditItemAdapter.EditValueListener
import app.device3.DeviceProfile as EditItem
import app.ui.binding.ValueLabelBinding
import app.util.setGone

internal class LabelItemViewHolder(binding: ValueLabelBinding, listener: EditValueListener?) : BaseItemViewHolder<ValueLabelBinding>(binding, listener) {
    override fun bindPayloads(payloads: List<Any>) {}

    override fun bindItem(item: EditItem?) {
        if (item == null) return
        binding.valueLabelTextView.text = item.firmware
        binding.valueLabelTextView.setGone(item.firmware.isNullOrEmpty())
        binding.valueTextView.text = item.model
    }
}
