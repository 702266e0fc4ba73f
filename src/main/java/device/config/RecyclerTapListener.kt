package device.config

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Taps are dispatched from onInterceptTouchEvent only, so item clicks are seen without the
 * RecyclerView giving up its own scrolling.
 */
class RecyclerTapListener(context: Context?, private val listener: OnItemClickListener?) : RecyclerView.OnItemTouchListener {
    // Gesture detector
    private val gestureDetector: GestureDetector

    // Item touched
    interface OnItemClickListener {
        // Item clicked with the index of the clicked item
        fun onItemClick(view: View?, position: Int)
    }

    // Constructor
    init {
        gestureDetector = GestureDetector(context, TapDetector())
    }

    private class TapDetector : GestureDetector.SimpleOnGestureListener() {
        // Every single tap is reported as handled
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Returning true makes gestureDetector.onTouchEvent report true on the up event that
            // ends a single tap, which is when a click is dispatched.
            return true
        }
    }

    // Intercept touch event
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
        // Get the item at clicked X and Y
        val view = recyclerView.findChildViewUnder(e.x, e.y)
        // Check the item is valid and a touch event has been registered
        if (view != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(view, recyclerView.getChildAdapterPosition(view))
        }
        // Never intercepts, so scrolling and the children's own touch handling carry on unchanged.
        return false
    }

    // Touch event
    override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}

    // Disallow Intercept touch event
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
