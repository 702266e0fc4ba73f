/*
 * Fills one warranty row from a WarrantyRecord; a null record clears the tag and the three texts
 * but leaves the state text and color as they were.
 */
package app.viewholders

import app.ui.binding.ItemExtendedWarrantyBinding
import ui.base.BindingViewHolder
import warranty.WarrantyRecord
import java.text.DateFormat
import java.util.Calendar

/** One kept warranty record: product, serial number, expiry and its state; the row's tag is the record. */
class ItemViewHolder(binding: ItemExtendedWarrantyBinding) : BindingViewHolder<ItemExtendedWarrantyBinding, WarrantyRecord>(binding) {
    override fun bind(item: WarrantyRecord?) {
        binding.contentLayout.tag = item
        binding.productTypeTextView.text = item?.productType
        binding.serialNumberTextView.text = item?.serialNumber
        // Formats the expiry in the default date style of the device's locale.
        binding.expireDateTextView.text = item?.let { DateFormat.getDateInstance().format(it.expirationDate.time) }
        // The status is computed against the current time and gives a text and a color resource; a
        // null status leaves the state view unchanged.
        item?.getStatus(Calendar.getInstance())?.let { (text, color) ->
            binding.stateTextView.setText(text)
            binding.stateTextView.setTextColor(binding.root.context.getColor(color))
        }
    }
}
