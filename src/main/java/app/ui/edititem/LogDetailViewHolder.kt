/*
 * Binds one log detail row from a string triple: two optional header labels and a value. Each
 * header is swapped for a localized string resource when one exists under the given prefix. Empty
 * headers are hidden, and a missing value shows as three dashes.
 */
package app.ui.edititem

import app.ui.binding.LogDetailAccordionItemBinding
import app.util.getStringId
import app.util.hasText
import app.util.setVisible
import ui.base.BindingViewHolder

class LogDetailViewHolder(binding: LogDetailAccordionItemBinding, labelResourcePrefix: String) :
    BindingViewHolder<LogDetailAccordionItemBinding, Triple<String, String, String>>(binding) {
    private val labelPrefix = labelResourcePrefix

    override fun bind(details: Triple<String, String, String>?) {
        with(binding.root.context) {
            // A null triple is treated as three nulls, so both headers end up hidden and the value
            // shows the dash placeholder.
            val detail = details ?: Triple(null, null, null)
            // Header values are shown through their localized label when a matching string resource exists
            val header1 = detail.first?.let {
                // With prefix "log_" and header "Time" the lookup key is "log_time". A returned id
                // of 0 means nothing matched, so the raw header text is shown instead.
                val id = getStringId(labelPrefix + it.lowercase())
                if (id != 0) getString(id) else it
            }
            binding.lblLogDetailHeader1.text = header1
            binding.lblLogDetailHeader1.setVisible(header1.hasText())
            val header2 = detail.second?.let {
                val id = getStringId(labelPrefix + it.lowercase())
                if (id != 0) getString(id) else it
            }
            binding.lblLogDetailHeader2.text = header2
            binding.lblLogDetailHeader2.setVisible(header2.hasText())
            binding.valueTextView.text = detail.third ?: "---"
        }
    }
}
