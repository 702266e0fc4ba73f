package app.viewholders

import app.ui.binding.ExtendedWarrantyItemBinding2
import ui.base.BindingViewHolder
import warranty.WarrantyRecord
import java.text.DateFormat
import java.util.Calendar

/** One kept warranty record: product, serial number, expiry and its state; the row's tag is the record. */
class ItemViewHolder(binding: ExtendedWarrantyItemBinding2) : BindingViewHolder<ExtendedWarrantyItemBinding2, WarrantyRecord>(binding) {
    override fun bind(item: WarrantyRecord?) {
        binding.contentLayout.tag = item
        binding.productTypeTextView.text = item?.productType
        binding.serialNumberTextView.text = item?.serialNumber
        binding.expireDateTextView.text = item?.let { DateFormat.getDateInstance().format(it.expirationDate.time) }
        item?.getStatus(Calendar.getInstance())?.let { (text, color) ->
            binding.stateTextView.setText(text)
            binding.stateTextView.setTextColor(binding.root.context.getColor(color))
        }
    }
}
