/*
 * Binds a PIN setting row: the current value is shown masked, and the expandable panel holds a
 * text field whose edits are written back into the bound item. One watcher per holder is
 * retargeted on each bind. It is detached before the views and its target change and reattached
 * last. A change to the stored value is reported through the listener.
 */
package app.ui.edititem

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.device3.DeviceSettings as AccordionItem
import app.ui.binding.ExpansionPanelBinding
import adapter.AccordionAdapter
import app.util.getDrawableId
import app.util.setGone
import com.github.florent37.expansionpanel.ExpansionLayout

class PasswordViewHolder(binding: ExpansionPanelBinding, listener: AccordionAdapter.AccordionItemListener?) :
    BaseItemHolder<ExpansionPanelBinding>(binding, listener) {
    /**
     * Shared across binds; setItem points it at whichever item the holder currently shows.
     */
    private val pinWatcher = PinTextWatcher()

    override val expansionLayout: ExpansionLayout
        get() = binding.expansionLayout

    override fun bind(item: AccordionItem?) {
        if (item != null) {
            with(binding) {
                // Detaching first keeps the watcher from writing into the previous item while the
                // row is being rebound.
                inputEditText.removeTextChangedListener(pinWatcher)
                item.summary?.let {
                    iconImageView.visibility = View.VISIBLE
                    iconImageView.setImageResource(getDrawableId(iconImageView.context, it))
                } ?: run { iconImageView.visibility = View.GONE }
                titleTextView.text = item.name
                titleTextView.setGone(item.name.isNullOrEmpty())
                // The stored PIN never reaches the screen; any non-empty value shows as four
                // asterisks.
                valueTextView.text = if (item.value.isNullOrEmpty()) "" else "****"
                valueTextView.setGone(item.value.isNullOrEmpty())
                unitTextView.text = item.unit
                unitTextView.setGone(item.unit.isNullOrEmpty())
                expansionLayout.collapse(false)
                pinWatcher.setItem(item)
                inputEditText.addTextChangedListener(pinWatcher)
            }
        }
    }

    private inner class PinTextWatcher : TextWatcher {
        private var item: AccordionItem? = null

        override fun afterTextChanged(s: Editable?) {
            item?.let {
                // Only a complete four-character entry is kept as the value
                val newValue = if (s?.length == 4) s.toString() else null
                // With "1234" stored, erasing to "123" sets the value to null and fires the
                // listener once. Erasing further to "12" compares null with null, so nothing more
                // is reported until four characters are present again.
                if (it.value != newValue) {
                    it.value = newValue
                    listener?.onItemClick(it)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        fun setItem(item: AccordionItem?) {
            this.item = item
        }
    }
}
