/*
 * Binds a DeviceProfile row (imported as EditItem) to a labelled text input. The label shows the
 * firmware text, the input is filled from model, and the keyboard type is chosen from the item's
 * flags. Length and digit filters apply only when count is positive. An inner watcher writes each
 * edit back into the bound item's model and reports it to the listener with isReady. The watcher
 * is detached while the stored value is filled in, so a rebind is never reported as a user edit.
 */
package app.ui.edititem

import adapter.EditItemAdapter
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import app.device3.DeviceProfile as EditItem
import app.ui.binding.InputValueBinding
import app.util.setGone
import app.util.setTagData
import java.util.regex.Pattern

class EditTextItemHolder(binding: InputValueBinding, listener: EditItemAdapter.EditValueListener?): BaseItemViewHolder<InputValueBinding>(binding, listener) {
    companion object {
        /**
         * Matches a whole sequence of zero or more digits, so an empty sequence also matches.
         */
        private val digitsPattern = Pattern.compile("(^[0-9]*$)")
    }

    private val watcher = InputWatcher()

    private val filter = DigitsFilter()

    /**
     * A payload is used only when it is a list whose first element is "setEnabled" and whose
     * second is a String. "true" in any case enables the input, and any other string disables it.
     * All other payloads are ignored.
     */
    override fun bindPayloads(payloads: List<Any>) {
        payloads.forEach {
            if (it is List<*>) {
                if (it.size >= 2 && it[0] == "setEnabled" && it[1] is String) {
                    val enabled = (it[1] as String).toBoolean()
                    binding.inputEditText.isEnabled = enabled
                    binding.inputEditText.isClickable = enabled
                }
            }
        }
    }

    override fun bindItem(item: EditItem?) {
        item?.let {
            binding.valueLabelTextView.text = item.firmware
            binding.valueLabelTextView.setGone(item.firmware.isNullOrEmpty())

            // Detached before setText so that filling in the stored model neither rewrites the
            // item nor calls the listener. It is attached again only after the watcher points at
            // this item.
            binding.inputEditText.removeTextChangedListener(watcher)
            binding.inputEditText.isEnabled = item.enabled
            binding.inputEditText.setText(item.model)
            // The online flag is checked first, so an item that is both online and locked gets the
            // number keyboard.
            binding.inputEditText.inputType = if (item.online) {
                InputType.TYPE_CLASS_NUMBER
            } else if (item.locked) {
                InputType.TYPE_CLASS_PHONE
            } else {
                InputType.TYPE_CLASS_TEXT
            }
            // With a count of 4, the input allows at most 4 characters and only digits. With a
            // count of 0 or less, the empty array also removes filters left over from an earlier
            // bind of this recycled holder.
            binding.inputEditText.filters = buildFilters(item.count)
            watcher.setItem(item)
            binding.inputEditText.addTextChangedListener(watcher)

            binding.inputEditText.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }

    private fun buildFilters(maxLength: Int): Array<InputFilter> {
        return if (maxLength > 0) {
            arrayOf(
                InputFilter.LengthFilter(maxLength),
                filter)
        } else
            arrayOf()
    }

    private inner class InputWatcher : TextWatcher {
        private var item: EditItem? = null

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Runs on every change. It stores the text, or null when none is given, straight into the
         * bound item's model before notifying the listener.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            item?.let {
                it.model = s?.toString()
                listener?.onValueChanged(it, isReady)
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

        fun setItem(item: EditItem) {
            this.item = item
        }
    }

    private inner class DigitsFilter : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // The incoming source is tested. When it is empty or all digits, the change is kept
            // (null); otherwise the change is dropped ("").
            return if (!digitsPattern.matcher(source.subSequence(start, end)).matches()) ""
            else null
        }
    }
}
