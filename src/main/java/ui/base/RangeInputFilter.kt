/*
 * InputFilter that rebuilds the text an edit would produce. It accepts the text only if it matches
 * a signed decimal pattern with limited integer and fraction digits and, when both bounds are
 * given, lies between them. Rejected edits are replaced with an empty string, so the change is
 * dropped.
 */
package ui.base

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RangeInputFilter(integerDigits: Int, decimalDigits: Int, min: Float?, max: Float?) : InputFilter
{
    val min: Float?
    private val max: Float?
    private val range: ClosedFloatingPointRange<Float>?
    private val pattern: Pattern

    init
    {
        val range: ClosedFloatingPointRange<Float>?
        if (min != null && max != null) {
            this.min = min
            this.max = max
            // Bounds given in either order form a valid range; for example, min 10 and max 1 give
            // 1..10.
            range = minOf(min, max)..maxOf(min, max)
        } else {
            this.min = min
            this.max = max
            range = null
        }

        pattern = Pattern.compile("(^(-{0,1}))([0-9]{0,"+integerDigits+"}+((\\.[0-9]{0,"+decimalDigits+"})?)||(\\.)?)")
        this.range = range
    }

    // Splices source into dest in place of the span from dstart to dend; for example, dest "12"
    // with dstart and dend both 1 and source "5" gives "152".
    private fun composeText(dest: CharSequence, dstart: Int, dend: Int, source: CharSequence): String
    {
        val stringBuilder = StringBuilder()
        if (dstart > 0)
        {
            stringBuilder.append(dest.subSequence(0, dstart).toString())
        }
        if (source.isNotEmpty())
        {
            stringBuilder.append(source)
        }
        if (dend < dest.length)
        {
            stringBuilder.append(dest.subSequence(dend, dest.length).toString())
        }
        return stringBuilder.toString()
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence?
    {
        val text = composeText(dest, dstart, dend, source)
        var isValid = pattern.matcher(text).matches()
        val range = range
        if (isValid && range != null)
        {
            isValid = when {
                // isNumeric is true when the text does not parse as a Float, so empty or partial
                // entries such as "-" or "." pass.
                text.isEmpty() || isNumeric(text) -> true
                else -> range.contains(text.toFloat())
            }
        }
        return when
        {
            isValid -> null // no change
            // With range 5..10, typing "1" is kept because it lies below the start, and a
            // following "0" makes the in-range "10".
            range != null && pattern.matcher(text).matches() && text.toFloatOrNull() != null && text.toFloat() < range.start -> null // keep values below the range start
            else -> "" // delete
        }
    }

    private fun isNumeric(value: String) = value.toFloatOrNull() == null
}
