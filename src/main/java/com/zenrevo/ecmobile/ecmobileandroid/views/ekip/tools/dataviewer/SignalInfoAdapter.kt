/*
 * Shows signal info entries in a list that uses a single row layout and a single holder type. Its
 * private diff callback matches entries by name and compares their contents with equals, so an
 * entry with the same name but changed values is updated in place.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.dataviewer.DataViewerSignalInfo
import app.ui.binding.SignalInfoBinding
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class SignalInfoAdapter : BindingListAdapter<DataViewerSignalInfo>(SignalInfoDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding, DataViewerSignalInfo> {
        val view = inflateView(parent, viewType)
        val binding = SignalInfoBinding.bind(view)
        return DataViewerViewHolder(binding)
    }

    /**
     * Every position returns the same layout id, and onCreateViewHolder inflates it as the view
     * type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_ekip_data_viewer_signal_info

    /**
     * Two entries with the same name count as the same item even if their other fields differ.
     */
    private object SignalInfoDiffCallback : DiffUtil.ItemCallback<DataViewerSignalInfo>() {
        override fun areItemsTheSame(oldItem: DataViewerSignalInfo, newItem: DataViewerSignalInfo): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: DataViewerSignalInfo, newItem: DataViewerSignalInfo): Boolean {
            return oldItem == newItem
        }

    }
}
