/*
 * Feeds line choices to a list that has a title row at position 0 and a row for each data set
 * after it. The view type is the layout id, and onCreateViewHolder uses it to pick the binding and
 * the holder. Both row kinds share the adapter's click listener, and data set rows also receive
 * the switch listener. Whatever item sits at index 0 is bound to the title holder, which ignores
 * it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import app.dataviewer.DataViewerLineData
import app.ui.binding.LineItemBinding
import app.ui.binding.MaterialTextBinding
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class LineSelectionAdapter(listener: View.OnClickListener?, @StringRes private val title: Int, private val listenerSignalInfoChecked: CompoundButton.OnCheckedChangeListener) :
    BindingListAdapter<DataViewerLineData>(LineSelectionDiffCallback, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding, DataViewerLineData> {
        // viewType holds the layout id returned by getItemViewType and is passed to inflateView.
        val view = inflateView(parent, viewType)
        return when (viewType) {
            R.layout.item_ekip_data_viewer_line_selection_dataset -> {
                val binding = LineItemBinding.bind(view).also { it.root.setOnClickListener(clickListener) }
                LineSelectionDatasetViewHolder(binding, listenerSignalInfoChecked)
            }
            else -> {
                val binding = MaterialTextBinding.bind(view).also {
                    it.root.setOnClickListener(clickListener)
                    // The title text is set once here, because the title holder's bind does
                    // nothing.
                    it.textView.setText(title)
                }
                LineSelectionTitleViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> R.layout.item_ekip_data_viewer_line_selection_title
        else -> R.layout.item_ekip_data_viewer_line_selection_dataset
    }
}
