/*
 * Edits a profile value as typed text. bindItem detaches the watcher, loads the text and filters,
 * then attaches it again, so setText during binding neither writes model nor calls the listener.
 * After that, the watcher copies every change into item.model and reports it. DecimalInputFilter
 * limits integer and fraction digits, with both counts taken by NumberClamp from the max text in
 * item.label. Payloads can rebuild the range text and filter or toggle whether the field is
 * enabled.
 */
package app.ui.edititem

import adapter.EditItemAdapter.EditValueListener
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import app.device3.DeviceProfile as EditItem
import app.ui.binding.RangeValueBinding
import app.util.setGone
import device.config.NumberClamp
import java.util.regex.Pattern

internal class TextInputItemViewHolder(binding: RangeValueBinding, listener: EditValueListener?) : BaseItemViewHolder<RangeValueBinding>(binding, listener) {
    private val textWatcher = InputTextWatcher()

    override fun bindPayloads(payloads: List<Any>) {
        if (payloads[0] is List<*>) {
            // ["SetDigitThreshold", min, max] rebuilds the range text and takes digit limits from
            // max. ["setEnabled", flag] toggles the edit field and the range text view, and a null
            // flag reads as false.
            val payload = payloads[0] as List<String?>
            // A null max in this payload throws through !!.
            if (payload[0] == "SetDigitThreshold") {
                binding.rangeValueTextView.text = payload[1] + " ~ " + payload[2]
                binding.rangeValueEditText.filters = arrayOf<InputFilter>(
                    DecimalInputFilter(
                        NumberClamp.countIntegerDigits(payload[2]!!),
                        NumberClamp.countFractionDigits(payload[2]!!)
                    )
                )
            }

            if (payload[0] == "setEnabled") {
                val enabled = payload[1].toBoolean()
                binding.rangeValueEditText.isEnabled = enabled
                binding.rangeValueTextView.isEnabled = enabled
                binding.rangeValueTextView.isClickable = enabled
            }
        }
    }

    override fun bindItem(item: EditItem?) {
        if (item == null) return

        textWatcher.setItem(item)
        binding.valueLabelTextView.text = item.firmware
        binding.valueLabelTextView.setGone(item.firmware.isNullOrEmpty())
        binding.rangeValueEditText.removeTextChangedListener(textWatcher)
        binding.rangeValueEditText.isEnabled = item.enabled
        // Filters apply to setText as well, so the previous row's filter is cleared first to keep
        // it from cutting the new model text.
        binding.rangeValueEditText.filters = arrayOf<InputFilter>()
        binding.rangeValueEditText.setText(item.model)
        binding.rangeValueEditText.filters = arrayOf<InputFilter>(
            DecimalInputFilter(
                NumberClamp.countIntegerDigits(item.label!!),
                NumberClamp.countFractionDigits(item.label!!)
            )
        )
        // A null hardware suffix is left out instead of shown.
        binding.rangeValueTextView.text = item.vendor + " ~ " + item.label + (item.hardware ?: "")
        binding.rangeValueEditText.addTextChangedListener(textWatcher)
    }

    private inner class InputTextWatcher : TextWatcher {
        private var item: EditItem? = null

        fun setItem(item: EditItem?) {
            this.item = item
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            if (null != item) {
                // A null sequence sets model to null.
                item!!.model = charSequence?.toString()
                listener?.onValueChanged(item!!, isReady)
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    private class DecimalInputFilter(
        private val integerDigits: Int,
        private val decimalDigits: Int
    ) : InputFilter {
        private val pattern: Pattern
        /**
         * The pattern checks the text before the edit, so one digit fewer lets an edit add the
         * last allowed digit: with decimalDigits 3, "1.23" still matches and typing "4" is
         * accepted, while "1.234" no longer matches.
         */
        private val maxFractionDigits: Int = if (decimalDigits > 0) {
            decimalDigits - 1
        } else {
            0
        }

        init {
            // Matches the whole text: up to integerDigits digits, optionally followed by a dot and
            // up to maxFractionDigits digits.
            pattern = Pattern.compile("^([0-9]{0,$integerDigits})((\\.([0-9]{0,$maxFractionDigits})$)|($))")
        }

        override fun filter(source: CharSequence, sourceStart: Int, sourceEnd: Int, destination: Spanned, destinationStart: Int, destinationEnd: Int): CharSequence? {
            // Once the edit reaches integerDigits with no dot present, anything but a lone dot is
            // refused, e.g. integerDigits 3, text "123", typing "4" at the end gives
            // destinationEnd 3 and an empty result.
            if (destinationEnd >= integerDigits && !destination.toString().contains(".") && source != ".") { //整数位数限制
                return ""
            }
            // rest is the text outside the replaced range, so a second dot is refused while
            // replacing the existing one is allowed.
            val rest = destination.subSequence(0, destinationStart).toString() + destination.subSequence(destinationEnd, destination.length)
            if (source.subSequence(sourceStart, sourceEnd).contains(".") && rest.contains(".")) {
                return ""
            }
            val matcher = pattern.matcher(destination)
            // Null keeps the typed text as is; an empty string drops it.
            return if (matcher.matches()) null else ""
        }
    }
}
