package app.ui.edititem

import app.pelvefen.model.PelveFenItem
import app.ui.binding.ItemStatusBinding
import app.util.setTagData
import ui.base.BindingViewHolder

/**
 * One remote-assistance request row: request time, product, status and time slot. The row is
 * tagged with the item, so the adapter's click listener can read it back.
 */
class PelveFenViewHolder(binding: ItemStatusBinding) : BindingViewHolder<ItemStatusBinding, PelveFenItem>(binding) {

    override fun bind(item: PelveFenItem?) {
        item ?: return
        with(binding) {
            dateTime.text = item.formattedRequestDateTime
            productType.text = item.productType?.toString() ?: "---"
            status.text = item.status.toString()
            timeSlot.text = item.timeSlot?.toString() ?: "---"
            root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }
}
