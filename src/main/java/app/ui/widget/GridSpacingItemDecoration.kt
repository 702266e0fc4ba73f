/*
 * Sets each grid item's offsets from its adapter position so that columns get even spacing.
 */
package app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * simple spacing item decorator
 */
class GridSpacingItemDecoration(private val spanCount: Int,
                                private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // which leaves 30 between neighbours and 30 at both sides.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Here the same numbers give 0/20, 10/10 and 20/0, so there are no side margins, and
            // only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

}
