package app.format

import com.google.android.material.slider.LabelFormatter
import java.text.DecimalFormat

/** Slider labels and value texts with at most two decimals. */
object NumberLabelFormatter : LabelFormatter {
    private val number = DecimalFormat("0.##")

    override fun getFormattedValue(value: Float): String = number.format(value)

    /** Puts the formatted value into a pattern such as "%1$ss". */
    fun format(pattern: String, value: Double): String = String.format(pattern, number.format(value))
}
