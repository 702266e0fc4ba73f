/*
 * Binds a free-text setting row whose expandable panel holds an input field that edits the item's
 * value directly. On each bind the field's watcher is detached and the field is filled from the
 * item. Input filters are chosen from the item's enabled and selected flags, and the watcher is
 * reattached aimed at the new item. After that, every edit is copied into the item and into the
 * value text without notifying the listener.
 */
package app.ui.edititem

import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.AllCaps
import android.text.InputFilter.LengthFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import app.device3.DeviceSettings as AccordionItem
import app.ui.binding.ExpandableInputBinding
import adapter.AccordionAdapter
import app.util.getDrawableId
import app.util.setGone
import app.util.setTagData
import com.github.florent37.expansionpanel.ExpansionLayout
import java.util.regex.Pattern

class TextInputViewHolder(binding: ExpandableInputBinding, listener: AccordionAdapter.AccordionItemListener? = null) :
    BaseItemHolder<ExpandableInputBinding>(binding, listener) {
    /**
     * A single watcher and single filter instances are kept per holder and reused across binds.
     */
    private val valueWatcher = ValueTextWatcher()
    private val digitsFilter = DigitsInputFilter()
    private val allowedFilter = AllowedCharsInputFilter()

    override val expansionLayout: ExpansionLayout
        get() = binding.expansionLayout

    override fun bind(item: AccordionItem?) {
        if (item != null) {
            with(binding) {
                inputEditText.removeTextChangedListener(valueWatcher)
                item.summary?.let {
                    iconImageView.visibility = View.VISIBLE
                    iconImageView.setImageResource(getDrawableId(iconImageView.context, it))
                } ?: run { iconImageView.visibility = View.GONE }
                titleTextView.text = item.name
                titleTextView.setGone(item.name.isNullOrEmpty())
                valueTextView.text = item.value
                valueTextView.setGone(item.value.isNullOrEmpty())
                unitTextView.text = item.unit
                unitTextView.setGone(item.unit.isNullOrEmpty())

                // Filters are cleared before setText so the stored value is shown whole even if it
                // would not pass the new item's filters. The filters chosen below only affect
                // later input.
                inputEditText.filters = arrayOf()
                inputEditText.setText(item.value)
                // enabled means digits only. Otherwise, selected means upper-case input limited to
                // allowedChars, and with neither flag only the length limit applies. In every case
                // count is the maximum length.
                if (item.enabled)
                    inputEditText.filters = arrayOf(
                        LengthFilter(item.count), digitsFilter
                    )
                else {
                    if (item.selected)
                        inputEditText.filters = arrayOf(
                            LengthFilter(item.count), AllCaps(), allowedFilter
                        )
                    else
                        inputEditText.filters = arrayOf(LengthFilter(item.count))
                }
                valueWatcher.setItem(item)
                inputEditText.addTextChangedListener(valueWatcher)
                inputEditText.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
                expansionLayout.collapse(false)
            }
        }
    }

    private inner class DigitsInputFilter : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only the inserted chunk is tested. Any non-digit rejects the whole chunk by
            // returning an empty string, while null keeps it as typed: pasting "12a" inserts
            // nothing, not "12".
            if (!digitsPattern.matcher(source.subSequence(start, end)).matches())
                return ""
            return null
        }
    }

    /**
     * Filter for characters that are allowed to be entered into the text field.
     */
    class AllowedCharsInputFilter : InputFilter {
        private val allowedChars = ",-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        override fun filter(
            source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
        ): CharSequence? {
            // One character outside allowedChars drops the whole insertion. A null source or an
            // empty range falls through to null, which keeps the input unchanged.
            for (i in start until end) {
                if (source?.let { s ->
                        !allowedChars.contains(s[i])
                    } == true) {
                    return ""
                }
            }
            return null
        }
    }

    private inner class ValueTextWatcher : TextWatcher {
        private var item: AccordionItem? = null

        override fun afterTextChanged(s: Editable?) {
            // Every change, including partial or empty text, is written straight into the item,
            // and the listener is never called from here.
            item?.let { item ->
                item.value = s?.toString()
                binding.valueTextView.text = item.value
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

    companion object {
        /**
         * Matches strings made only of ASCII digits, including the empty string, so deletions pass
         * the digits filter.
         */
        private val digitsPattern = Pattern.compile("(^[0-9]*$)")
    }
}
