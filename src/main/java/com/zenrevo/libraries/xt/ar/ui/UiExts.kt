/*
 * Adds Context extensions that read one resource id from a styled attribute array and show short
 * or long toasts. The three style readers have identical bodies and differ only in name.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes

/**
 * scopes:
 * Extensions for UI related widget.
 */

//Context part:
fun Context.getCustomStyleAppbarThemeId(collection: IntArray, @StyleableRes index: Int, @Px defaultValue: Int = 0): Int {
    // The attributes are resolved against this context's theme. recycle() runs inside also, after
    // the id is read, so the TypedArray is released and the id is returned unchanged. defaultValue
    // is returned when the attribute is not set or is not a resource.
    return obtainStyledAttributes(collection).let {
        it.getResourceId(index, defaultValue).also { rs -> it.recycle() }
    }
}

/**
 * Same lookup and recycle order as getCustomStyleAppbarThemeId.
 */
fun Context.getCustomStylePopupThemeId(collection: IntArray, @StyleableRes index: Int, @Px defaultValue: Int = 0): Int {
    return obtainStyledAttributes(collection).let {
        it.getResourceId(index, defaultValue).also { rs -> it.recycle() }
    }
}

/**
 * Same lookup and recycle order as getCustomStyleAppbarThemeId.
 */
fun Context.getCustomStyleResId(collection: IntArray, @StyleableRes index: Int, @Px defaultValue: Int = 0): Int {
    return obtainStyledAttributes(collection).let {
        it.getResourceId(index, defaultValue).also { rs -> it.recycle() }
    }
}


/**
 * default [Toast.LENGTH_SHORT]
 */
fun Context.toast(@StringRes messageId: Int, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, messageId, duration).show()

/**
 * default [Toast.LENGTH_SHORT]
 */
fun Context.toast(content: String, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, content, duration).show()
