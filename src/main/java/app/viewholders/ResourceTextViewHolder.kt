package app.viewholders

import app.ui.binding.SimpleTextBinding
import ui.base.BindingViewHolder

/**
 * ViewHolder for a simple TextView displaying a text as specified by a string resource
 */
class ResourceTextViewHolder(binding: SimpleTextBinding) : BindingViewHolder<SimpleTextBinding, Int?>(binding) {
    fun bindDescription(descriptionResource: Int) = bind(descriptionResource)

    override fun bind(item: Int?) {
        // Null or 0 means no resource and shows empty text. setText(0) would fail the resource
        // lookup.
        if (item == null || item == 0) {
            binding.label.text = ""
        } else {
            binding.label.setText(item)
        }
    }
}
