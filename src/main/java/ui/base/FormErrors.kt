/*
 * Toggles form error display. On an EditText it sets or clears the error property; on a TextView
 * it sets the text and switches between VISIBLE and GONE.
 */
package ui.base

import android.view.View
import android.widget.EditText
import android.widget.TextView

object FormErrors {
    @JvmStatic
    fun setEditError(view: EditText, show: Boolean, formErrorMessage: String) {
        view.error = if (show) formErrorMessage else null
    }

    @JvmStatic
    fun showErrorText(view: TextView, show: Boolean, formErrorMessage: String) {
        if (show) {
            view.text = formErrorMessage
            view.visibility = View.VISIBLE
        } else {
            view.text = null
            view.visibility = View.GONE
        }
    }
}
