package adapters

import android.content.Context
import android.widget.ArrayAdapter
import app.diana.report.ValueMatcher

/**
 * Spinner adapter of the levels and presets of a remaining-life prediction; each row shows the
 * entry's text, and positionOf finds the row whose value matches.
 */
class EnumSpinnerAdapter<T : ValueMatcher>(context: Context) :
    ArrayAdapter<T>(context, android.R.layout.simple_spinner_item) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /** The first row whose value matches, or the first row when none does. */
    fun positionOf(value: String?): Int =
        (0 until count).firstOrNull { getItem(it)?.matchesValue(value) == true } ?: 0
}
