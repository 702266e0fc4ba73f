package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider decoration for the relays list in the smr tab configuration, leaving no divider after the last item
 */
class RelaysSpacingDecoration(context: Context?) :
    DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item gets zero offsets, so no divider space follows it. An adapter must be set
        // first; the !! throws otherwise.
        if (parent.getChildAdapterPosition(view) == (parent.adapter!!.itemCount - 1)) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
