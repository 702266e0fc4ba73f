package com.zenrevo.libraries.xt.ar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Outline of the scanner card: the card's own bounds. */
object ScannerOutLineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRect(0, 0, view.width, view.height)
    }
}
