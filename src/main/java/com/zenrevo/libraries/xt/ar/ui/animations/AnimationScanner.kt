/*
 * Sweeps a scanner bar view up and down by animating its translationY from -offsetY to
 * destination, reversing endlessly and swapping between two gradient backgrounds on each repeat.
 * start may be called before setAnimationSizes supplies positive sizes; requestedStart remembers
 * the request so the sizes call can start it later. stop tears the animator down and clears that
 * request.
 */
package com.zenrevo.libraries.xt.ar.ui.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.zenrevo.libraries.xt.ar.R

class AnimationScanner(
    private val scannerBar: View,
    val animDuration: Long = 3000L
) {
    private val animatorListener = Listener()
    private val interpolator = AccelerateDecelerateInterpolator()
    private var animator: ObjectAnimator? = null
    private var destination: Float = 0F
    private var offsetY: Float = 0F
    private var requestedStart = false
    /**
     * Tracks which gradient is set, so each repeat switches to the other one.
     */
    private var is90 = false

    private inner class Listener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Resetting here makes the first reversal switch to grad_270.
            is90 = true
            scannerBar.setBackgroundResource(R.drawable.grad_90)
            scannerBar.visibility = View.VISIBLE
        }
        override fun onAnimationCancel(animation: Animator) {
            scannerBar.visibility = View.GONE
        }
        override fun onAnimationRepeat(animation: Animator) {
            scannerBar.setBackgroundResource(
                if (is90) R.drawable.grad_270 else R.drawable.grad_90
            )
            is90 = !is90
        }
        override fun onAnimationEnd(animation: Animator) {
            scannerBar.visibility = View.GONE
        }
    }

    fun setAnimationSizes(offsetY: Float, destination: Float) {
        this.destination = destination
        this.offsetY = offsetY
        // Once an animator exists, start does nothing, so new sizes only apply after stop and a
        // later start.
        if (requestedStart)
            start()
    }

    fun start() {
        requestedStart = true
        // Calls while an animator is running are ignored, and zero or negative sizes leave only
        // the request pending.
        if (null == animator && destination > 0F && offsetY > 0F) {
            animator = ObjectAnimator.ofFloat(
                scannerBar,
                "translationY",
                -offsetY, destination
            ).apply {
                duration = animDuration
                interpolator = this@AnimationScanner.interpolator
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addListener(animatorListener)
                start()
            }
        }
    }

    fun stop() {
        animator?.let {
            it.end()
            it.cancel()
            // Dropping the listener keeps later callbacks from changing the bar once this animator
            // is discarded.
            it.removeAllListeners()
        }
        animator = null
        requestedStart = false
    }
}
