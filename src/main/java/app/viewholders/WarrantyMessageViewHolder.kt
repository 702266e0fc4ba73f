/*
 * Shows an optional title and an optional message from string resources. Each view whose id is
 * null or 0 is hidden.
 */
package app.viewholders

import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.binding.ExtendedWarrantyItemBinding
import app.util.setVisible
import ui.base.BindingViewHolder

class WarrantyMessageViewHolder(binding: ExtendedWarrantyItemBinding) : BindingViewHolder<ExtendedWarrantyItemBinding, Nothing>(binding) {
    override fun bind(item: Nothing?) {
        // nothing to do - bindWarning must be used instead
    }

    fun bindWarning(
        @StringRes titleId: Int?,
        @StringRes messageId: Int?
    ) {
        applyText(binding.titleMessage, titleId)
        applyText(binding.contentMessage, messageId)
    }

    /**
     * 0 counts as missing because it is never a valid resource id. The text is cleared as well, so
     * a recycled view shows nothing stale.
     */
    private fun applyText(view: TextView, @StringRes value: Int?) {
        if (value == null || value == 0) {
            view.text = null
            view.setVisible(false)
        } else {
            view.setText(value)
            view.setVisible(true)
        }
    }
}
