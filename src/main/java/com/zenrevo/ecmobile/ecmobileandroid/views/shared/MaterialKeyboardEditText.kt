/*
 * Text field that tells a listener when the back key closes the soft keyboard, by catching the key
 * before the input method handles it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

class MaterialKeyboardEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs)
{
    interface KeyPreImeListener
    {
        fun onKeyboardDismissed(view: MaterialKeyboardEditText)
    }

    var listener: KeyPreImeListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean
    {
        // Only the release of back counts, so one tap notifies once.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)
        {
            listener?.onKeyboardDismissed(this)
        }

        return super.dispatchKeyEvent(event)
    }
}
