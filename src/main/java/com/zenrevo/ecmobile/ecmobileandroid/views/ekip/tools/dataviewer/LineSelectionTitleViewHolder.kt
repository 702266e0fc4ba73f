/*
 * Holds the title row of the line selection list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import app.dataviewer.DataViewerLineData
import app.ui.binding.MaterialTextBinding
import ui.base.BindingViewHolder

class LineSelectionTitleViewHolder(binding: MaterialTextBinding) : BindingViewHolder<MaterialTextBinding, DataViewerLineData>(binding) {
    /**
     * Nothing is bound here, because the adapter sets the title text when it creates the holder.
     */
    override fun bind(item: DataViewerLineData?) {}
}
