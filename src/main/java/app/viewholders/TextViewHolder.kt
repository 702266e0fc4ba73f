package app.viewholders

import app.ui.binding.SingleTextBinding
import ui.base.BindingViewHolder

/**
 * ViewHolder for a simple TextView displaying a text as specified by a string resource
 */
class TextViewHolder(binding: SingleTextBinding) : BindingViewHolder<SingleTextBinding, Int?>(binding) {
    override fun bind(item: Int?) {
        // Null or 0 means no resource and shows empty text. setText(0) would fail the resource
        // lookup.
        if (item == null || item == 0) {
            binding.text.text = ""
        } else {
            binding.text.setText(item)
        }
    }
}
