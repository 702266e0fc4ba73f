package ui.base

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A null predicate decorates every item like a plain vertical divider.
 */
class SkipAwareDecoration(context: Context, private val skipPredicate: ItemSkipPredicate?) :
    DividerItemDecoration(context, VERTICAL) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        when
        {
            // An empty rect gives no inset, so no divider space is reserved for this item.
            skipPredicate != null && skipPredicate.shouldSkip(view, parent) -> outRect.setEmpty() // applies when we don't want decoration
            else -> super.getItemOffsets(outRect, view, parent, state) // calculate inset as normal
        }
    }

    interface ItemSkipPredicate
    {
        fun shouldSkip(view: View, parent: RecyclerView): Boolean
    }

    // helper implementations of ItemSkipPredicate:

    object LastItemSkipPredicate : ItemSkipPredicate {
        /**
         * Skips only the final adapter item, so no divider follows the end of the list.
         */
        override fun shouldSkip(view: View, parent: RecyclerView): Boolean {
            // get the position of the view being decorated
            val adapterPosition = parent.getChildAdapterPosition(view)
            // get the adapter
            val adapter = parent.adapter!!

            // this applies decoration to all elements except the last:
            return adapterPosition == adapter.itemCount - 1
        }
    }
}
