/*
 * Edits a numeric profile value with a seek bar and minus and plus step buttons. The item holds
 * the current value in model, the bounds as text in vendor (min) and label (max), the step in
 * ratio and a suffix in hardware. bindItem maps the value to a 0–100 progress and stores the item
 * and its positions as view tags. Every listener reads the item back from those tags, writes
 * item.model, refreshes the shown value and reports to the EditValueListener. Holding a step
 * button repeats its click every 40 ms through the Handler until the touch ends.
 */
package app.ui.edititem

import adapter.EditItemAdapter.EditValueListener
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import app.device3.DeviceProfile as EditItem
import app.ui.binding.RangeStepBinding
import app.util.getIndexTag
import app.util.getPositionTag
import app.util.getViewTag
import app.util.setTagData
import app.util.setGone
import it.abb.ekipconnect.R
import java.math.BigDecimal
import kotlin.math.abs

internal class SliderItemViewHolder(binding: RangeStepBinding, listener: EditValueListener?) : BaseItemViewHolder<RangeStepBinding>(binding, listener) {
    /**
     * The no-argument constructor takes the looper of the thread that builds the holder, so repeat
     * clicks run on that thread.
     */
    private val handler = Handler()
    private val repeatRunnable = RepeatClickRunnable()
    private val seekListener = SliderSeekListener()
    private val stepClickListener = StepClickListener()
    private val stepLongClickListener = StepLongClickListener()
    private val stepTouchListener = StepTouchListener()

    init {
        // Listeners are set once per holder and kept across rebinds; they find the current item
        // through the view tags rather than a captured item.
        binding.rangeStepBar.setOnSeekBarChangeListener(seekListener)
        binding.minusButton.setOnClickListener(stepClickListener)
        binding.minusButton.setOnLongClickListener(stepLongClickListener)
        binding.minusButton.setOnTouchListener(stepTouchListener)
        binding.plusButton.setOnClickListener(stepClickListener)
        binding.plusButton.setOnLongClickListener(stepLongClickListener)
        binding.plusButton.setOnTouchListener(stepTouchListener)
    }

    /**
     * 按 ratio 的小数位数格式化浮点数，保持精度一致。
     * 例如 ratio = 0.1 → 1 位小数（ratio 字符串长度 3）。
     */
    private fun formatValue(item: EditItem, value: Float): String {
        // abs keeps a minus sign out of the ratio length.
        val ratioStr = abs(item.ratio).toString()          // "0.1"
        val dotIndex = ratioStr.indexOf('.')                // 1
        var result = value.toString()                       // "2.3000002"
        val dotResult = result.indexOf(".")
        // When either string lacks a dot, the value text is returned unchanged.
        if (dotIndex != -1 && dotResult != -1) {
            // This is the cut index: the value's dot position plus the dot and the ratio's
            // fraction digits, e.g. "2.3000002" with ratio 0.1 gives 1 + 2 = 3, so "2.3".
            val targetPrecision = dotResult + (ratioStr.length - dotIndex)
            // Pads short values with zeros before cutting, e.g. "2.0" with ratio 0.01 has target 4
            // and becomes "2.00".
            while (result.length <= targetPrecision) {
                result += "0"
            }
            result = result.substring(0, targetPrecision)
        }
        return result
    }

    override fun bindPayloads(payloads: List<Any>) {
        // Only the first payload is read; ["setEnabled", "true" or "false"] toggles the bar, and
        // any other payload is ignored.
        val payload = payloads[0]
        if (payload is List<*> && payload.isNotEmpty() && payload[0] == "setEnabled" && payload[1] is String) {
            val enabled = (payload[1] as String).toBoolean()
            binding.rangeStepBar.isEnabled = enabled
            binding.rangeStepBar.isClickable = enabled
        }
    }

    override fun bindItem(item: EditItem?) {
        if (item == null) return
        binding.valueLabelTextView.text = item.firmware
        binding.valueLabelTextView.setGone(item.firmware.isNullOrEmpty())
        binding.rangeValueTextView.text = buildValueText(item)
        binding.minValueTextView.text = buildMinLabel(item)
        binding.maxValueTextView.text = buildMaxLabel(item)

        //计算刷新 progress
        val value = parseFloatOr(item.model, 0f)
        val min = parseFloatOr(item.vendor, 0f)
        val max = parseFloatOr(item.label, 0f)

        //进度 = (当前值 - 最小值) / （最大值-最小值）* 100
        binding.rangeStepBar.progress = ((value - min) / (max - min) * 100).toInt()

        //Tag 绑定
        binding.rangeStepBar.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)

        binding.minusButton.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)

        binding.plusButton.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
    }

    private fun buildValueText(item: EditItem): String {
        // A null model shows only the suffix.
        return (item.model ?: "") + item.hardware
    }

    private fun buildMaxLabel(item: EditItem): String {
        return item.label + item.hardware
    }

    private fun buildMinLabel(item: EditItem): String {
        return item.vendor + item.hardware
    }

    /**
     * Returns the default both for null and for text that does not parse as a float.
     */
    private fun parseFloatOr(value: String?, default: Float): Float {
        return if (value != null) {
            value.toFloatOrNull() ?: default
        } else default
    }

    private inner class SliderSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress maps linearly back to a value, e.g. min 0, max 10, progress 25 gives 2.5;
            // values past a bound are replaced by that bound's float text, others are cut to the
            // ratio's precision.
            if (fromUser) {
                val item = seekBar.getViewTag() as EditItem
                val minValue = parseFloatOr(item.vendor, 0f)
                val maxValue = parseFloatOr(item.label, 0f)
                val value = minValue + (progress * (maxValue - minValue)) / 100f
                item.model = if (value > maxValue) {
                    maxValue.toString()
                } else if (value < minValue) {
                    minValue.toString()
                } else {
                    formatValue(item, value)
                }
                binding.rangeValueTextView.text = buildValueText(item)
            }
            // Runs for progress set in code as well, such as in bindItem, where isReady is false
            // during the bind.
            val tag = seekBar.getViewTag()
            if (tag != null && null != listener){
                listener.onValueChanged(tag as EditItem, isReady)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        /**
         * Reports once more when the drag ends, so the listener gets the final value.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar == null) { return }
            val tag = seekBar.getViewTag()
            if (tag != null && null != listener){
                listener.onValueChanged(tag as EditItem, isReady)
            }

        }
    }

    private inner class StepClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Each button is told apart by its id; the item and positions come from the tags set
            // in bindItem.
            when (v.id) {
                R.id.minusButton -> {
                    decrement(v.getViewTag() as EditItem, v.getPositionTag(), v.getIndexTag())
                }
                R.id.plusButton -> {
                    increment(v.getViewTag() as EditItem, v.getPositionTag(), v.getIndexTag())
                }
            }
        }

        private fun decrement(item: EditItem, position: Int, index: Int) {
            val min = parseFloatOr(item.vendor, 0f)
            val max = parseFloatOr(item.label, 0f)
            // Both operands go through decimal strings so the step is exact, e.g. "2.3" - "0.1" =
            // 2.2. Null, empty or non-numeric model text counts as zero.
            val temp = (item.model?.toBigDecimalOrNull() ?: BigDecimal.ZERO).subtract(BigDecimal(item.ratio.toString())).toFloat()

            // Results at or below min snap to the min text, e.g. model 0.1, ratio 0.1, min 0 gives
            // 0.0, so model becomes the vendor text.
            item.model = if (temp > min) formatValue(item, temp)  else item.vendor
            binding.rangeValueTextView.text = buildValueText(item)
            // Progress is recomputed from the new model so the bar follows the button step.
            binding.rangeStepBar.progress = ((parseFloatOr(item.model, 0f) - min) / (max - min) * 100).toInt()

            listener?.onValueChanged(item, isReady)
        }

        private fun increment(item: EditItem, position: Int, index: Int) {
            val min = parseFloatOr(item.vendor, 0f)
            val max = parseFloatOr(item.label, 0f)
            val temp = (item.model?.toBigDecimalOrNull() ?: BigDecimal.ZERO).add(BigDecimal(item.ratio.toString())).toFloat()
            // Results at or above max snap to the max text in label.
            item.model = if (temp < max) formatValue(item, temp) else item.label
            binding.rangeValueTextView.text = buildValueText(item)
            binding.rangeStepBar.progress = ((parseFloatOr(item.model, 0f) - min) / (max - min) * 100).toInt()

            listener?.onValueChanged(item, isReady)
        }
    }

    private inner class StepLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return when (v.id) {
                R.id.minusButton, R.id.plusButton -> {
                    // The pressed button is handed to the runnable, which then calls its click
                    // every 40 ms, so each repeat goes through StepClickListener.
                    repeatRunnable.setView(v)
                    handler.postDelayed(repeatRunnable, 40)
                    true
                }
                else -> false
            }
        }
    }

    private inner class StepTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Forwarding the event keeps the view's own click and long-click detection working,
            // while returning true consumes it; lifting, cancelling or leaving ends the repeat.
            view.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> handler.removeCallbacks(repeatRunnable)
            }
            return true
        }
    }

    private inner class RepeatClickRunnable : Runnable {
        private var view: View? = null

        fun setView(view: View?) {
            this.view = view
        }

        override fun run() {
            // With no view set, nothing is clicked and the runnable is not posted again, which
            // ends the loop.
            if (view != null) {
                view!!.callOnClick()
                handler.postDelayed(this, 40)
            }
        }
    }

    companion object
}
