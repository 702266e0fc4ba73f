/*
 * Shows a section title from a string resource id, and shows empty text when the id is null or 0.
 */
package app.viewholders

import androidx.annotation.StringRes
import app.ui.binding.SingleTextViewBinding
import ui.base.BindingViewHolder

/**
 * ViewHolder for a section title given by a string resource.
 */
class TitleViewHolder(binding: SingleTextViewBinding) : BindingViewHolder<SingleTextViewBinding, Int?>(binding) {
    fun bindTitle(@StringRes titleResource: Int) = bind(titleResource)

    /**
     * 0 is never a valid resource id, so it is caught here before setText would fail while looking
     * it up.
     */
    override fun bind(item: Int?) {
        if (item == null || item == 0) {
            binding.text.text = ""
        } else {
            binding.text.setText(item)
        }
    }
}
