/*
 * Converts dp to pixels by scaling with densityDpi over 160, so 10 dp at 480 dpi gives 30.
 */
package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.util.DisplayMetrics

object UiHelper {
    @JvmStatic
    fun convertDpToPixel(context: Context, dp: Float): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
