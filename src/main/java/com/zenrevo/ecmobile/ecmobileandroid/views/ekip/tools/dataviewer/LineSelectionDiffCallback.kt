/*
 * Matches old and new rows by line name and then compares them with equals. A line whose fields
 * change but whose name stays the same is therefore updated in place rather than removed and
 * inserted, and two lines with the same name count as the same item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import androidx.recyclerview.widget.DiffUtil
import app.dataviewer.DataViewerLineData

object LineSelectionDiffCallback : DiffUtil.ItemCallback<DataViewerLineData>() {
    override fun areItemsTheSame(oldItem: DataViewerLineData, newItem: DataViewerLineData): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: DataViewerLineData, newItem: DataViewerLineData): Boolean {
        return oldItem == newItem
    }
}
