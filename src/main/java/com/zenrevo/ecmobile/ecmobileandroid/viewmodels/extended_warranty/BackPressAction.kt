/*
 * Wraps an activity so that calling this object as a function runs the activity's back-press
 * handling.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import androidx.fragment.app.FragmentActivity

internal class BackPressAction(private val activity: FragmentActivity) : () -> Unit {
    fun navigateBack() {
        activity.onBackPressed()
    }

    override fun invoke(): Unit = navigateBack()
}
