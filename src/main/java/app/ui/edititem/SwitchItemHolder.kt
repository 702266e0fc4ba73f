/*
 * Binds a boolean DeviceSettings row to a header showing "On" or "Off" and a switch in an
 * expandable panel. Toggling the switch writes "true" or "false" into the item's value, updates
 * the header and calls onItemClick. Each bind starts with the panel collapsed.
 */
package app.ui.edititem

import adapter.AccordionAdapter
import android.text.TextUtils
import android.view.View
import app.device3.DeviceSettings
import app.ui.binding.LayoutAccordionItemSwitchBinding
import app.util.getDrawableId
import app.util.setGone
import com.github.florent37.expansionpanel.ExpansionLayout

class SwitchItemHolder(binding: LayoutAccordionItemSwitchBinding, listener: AccordionAdapter.AccordionItemListener?): BaseItemHolder<LayoutAccordionItemSwitchBinding>(binding, listener) {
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
            // Any value other than "true" in any case reads "Off". The text is hidden when the
            // value is null or empty.
            binding.valueTextView.text = if (item.value.equals("true", ignoreCase = true)) "On" else "Off"
            binding.valueTextView.setGone(item.value.isNullOrEmpty())
            binding.unitTextView.text = item.unit
            binding.unitTextView.setGone(item.unit.isNullOrEmpty())
            binding.valueSwitch.text = item.name
            // Cleared before isChecked is set so that restoring the state does not run the earlier
            // lambda, which holds the previously bound item.
            binding.valueSwitch.setOnCheckedChangeListener(null)

            // Only a value of "true" in any case turns the switch on. Null, empty or other text
            // leaves it off.
            binding.valueSwitch.isChecked = (!TextUtils.isEmpty(item.value) && item.value!!.lowercase() == "true")
            binding.valueSwitch.setOnCheckedChangeListener { _, isChecked ->
                item.value = if (isChecked) "true" else "false"
                binding.valueTextView.text = if (isChecked) "On" else "Off"
                listener?.onItemClick(item)
            }

            binding.expansionLayout.collapse(false)
        }
    }
}
