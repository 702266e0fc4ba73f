/*
 * Binds a numeric threshold row from DeviceSettings. The header shows an icon, name, value and
 * unit, and an expandable panel holds a range-filtered input with minus and plus step buttons.
 * Typed text passes through ValueWatcher, which stores it in the item's value, mirrors it in the
 * header and calls onItemClick. The step buttons never change the item themselves: they call
 * setText on the input, so the watcher does the update. Both inner listeners read the item and
 * filter set by bind, and they do nothing before the first bind.
 */
package app.ui.edititem

import adapter.AccordionAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.device3.DeviceSettings
import app.ui.binding.ThresholdPanelBinding
import app.util.getDrawableId
import app.util.setGone
import app.util.setVisible
import com.github.florent37.expansionpanel.ExpansionLayout
import it.abb.ekipconnect.R
import java.math.BigDecimal
import java.math.RoundingMode
import ui.base.RangeInputFilter

class NumericItemHolder(binding: ThresholdPanelBinding,
                        listener: AccordionAdapter.AccordionItemListener?): BaseItemHolder<ThresholdPanelBinding>(binding, listener)  {
    /**
     * The currently bound row, shared by ValueWatcher and ThresholdClickListener.
     */
    private var item: DeviceSettings? = null
    private val valueWatcher = ValueWatcher()
    private val clickListener = ThresholdClickListener()

    /**
     * Rebuilt on every bind from the item's bounds. ValueWatcher reads its min to replace empty or
     * too-small input.
     */
    private var thresholdFilter: RangeInputFilter? = null

    override val expansionLayout: ExpansionLayout? get() = binding.expansionLayout

    override fun bind(i: DeviceSettings?) {
        this.item = i
        i?.let { item ->
            val min = item.minValue
            val max = item.maxValue
            thresholdFilter = RangeInputFilter(9, 1, min, max)

            // The summary names a drawable looked up by getDrawableId. Without a summary, the icon
            // is hidden.
            item.summary?.let {
                binding.iconImageView.setVisibility(View.VISIBLE)
                binding.iconImageView.setImageResource(getDrawableId(binding.iconImageView.context, it))
            } ?: binding.iconImageView.setVisibility(View.GONE)

            binding.titleTextView.text = item.name
            binding.titleTextView.setGone(item.name.isNullOrEmpty())
            binding.valueTextView.text = item.value
            binding.valueTextView.setGone(item.value.isNullOrEmpty())
            binding.unitTextView.text = item.unit
            binding.unitTextView.setGone(item.unit.isNullOrEmpty())

            // The watcher is removed so that setting the stored value does not report it back as
            // an edit.
            binding.rangeValueEditText.removeTextChangedListener(valueWatcher)
            binding.rangeValueEditText.isEnabled = item.visible
            // Filters also act on setText, so they are cleared first to let the stored value show
            // as it is. The range filter is then set again to check user typing only.
            binding.rangeValueEditText.filters = arrayOf()
            binding.rangeValueEditText.setText(item.value)
            binding.rangeValueEditText.filters = arrayOf(thresholdFilter!!)
            // Shows min, a tilde and max, followed directly by the unit with no space. A missing
            // unit adds nothing.
            binding.rangeValueTextView.text = "$min ~ $max${item.unit ?: ""}"
            binding.rangeValueEditText.addTextChangedListener(valueWatcher)

            // The step buttons are shown only for editable items with a nonzero scale, yet click
            // listeners are attached either way.
            val visible = item.editable && item.scale != 0f
            binding.btnThresholdMinus.setVisible(visible)
            binding.btnThresholdMinus.setOnClickListener(clickListener)
            binding.btnThresholdPlus.setVisible(visible)
            binding.btnThresholdPlus.setOnClickListener(clickListener)

            // Each bind starts with the panel collapsed.
            binding.expansionLayout.collapse(false)
        }
    }

    private inner class ValueWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            item?.let { item ->
                // Empty input or values below the filter's minimum are replaced by the minimum
                val str= charSequence?.let check@ { text ->
                    val value = text.toString()
                    val min = thresholdFilter?.min

                    if (value.isEmpty()) {
                        return@check min?.toString() ?: value
                    }

                    // Text that does not parse as a number, such as "-", is stored unchanged, and
                    // values above the maximum are not checked here. With a minimum of 2, typing
                    // "1" stores the minimum's string while the input still shows "1".
                    val number = value.toFloatOrNull()

                    if (number != null) {
                        if (min != null && number < min) {
                            return@check min.toString()
                        }
                    }

                    value
                }

                // Only the item's value and the header text change; the input keeps what was
                // typed.
                item.value = str

                binding.valueTextView.text = item.value
                // Fires on every change, including the setText calls made by the step buttons.
                listener?.onItemClick(item)
            }
        }

        override fun afterTextChanged(editable: Editable?) {

        }

    }

    private inner class ThresholdClickListener: View.OnClickListener {
        // Steps the value by the item's scale and keeps it within the allowed range
        override fun onClick(view: View?) {
            item?.let { item ->
                val value: Number? =  when (view?.id) {
                    R.id.btn_threshold_minus -> {
                        if (item.value.isNullOrBlank()) {
                            item.minValue
                        } else {
                            item.value?.let {
                                // Value text that is not a number ends onClick with no change.
                                val value = it.toFloatOrNull() ?: return

                                BigDecimal(value.toDouble())
                                    .subtract(BigDecimal(item.scale.toString()))
                                    .setScale(1, RoundingMode.HALF_UP).toFloat()
                            }
                        }
                    }
                    R.id.btn_threshold_plus -> {
                        if (item.value.isNullOrBlank()) {
                            item.minValue
                        } else {
                            item.value?.let {
                                val value = it.toFloatOrNull() ?: return

                                BigDecimal(value.toDouble())
                                    .add(BigDecimal(item.scale.toString()))
                                    .setScale(1, RoundingMode.HALF_UP).toFloat()
                            }
                        }
                    }
                    else -> null
                }

                value?.let {
                    val v = it.toFloat()

                    // Clamps to the item's bounds. For example, with max 10, a value of 9.9 plus a
                    // scale of 0.5 gives 10.4, and the max's string is written instead.
                    val str = if (v < item.minValue) item.minValue.toString()
                    else if (v > item.maxValue) item.maxValue.toString()
                    else v.toString()

                    // This triggers ValueWatcher, which stores the text in the item and notifies
                    // the listener.
                    binding.rangeValueEditText.setText(str)
                } ?: return
            }
        }
    }
}
