/*
 * Lists ReportDescriptor rows, each bound through TestReportItemBinding inside a
 * TestReportViewHolder that receives the adapter's click listener. List updates go through
 * DiffCallback: a row keeps its identity while type, serial number and commercial code match, and
 * is rebound when its status colour, title or subtitle change.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import app.ui.binding.TestReportItemBinding
import reports.ReportDescriptor

class TestReportAdapter(context: Context, listener: View.OnClickListener) :
    BindingListAdapter<ReportDescriptor>(DiffCallback(context), listener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, ReportDescriptor> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TestReportItemBinding.inflate(inflater, parent, false)
        // The non-null assertion fails if the click listener held by the base adapter is null.
        val listener: View.OnClickListener = clickListener!!
        return TestReportViewHolder(binding, listener)
    }

    private class DiffCallback(private val context: Context) :
        DiffUtil.ItemCallback<ReportDescriptor>() {
        /**
         * Items count as the same row by type, serial number and commercial code; for example, an
         * entry whose title changes while those three keys stay equal is updated in place rather
         * than removed and reinserted.
         */
        override fun areItemsTheSame(
            oldItem: ReportDescriptor,
            newItem: ReportDescriptor
        ): Boolean =
            oldItem.getType() == newItem.getType() &&
                    oldItem.getSerialNumber() == newItem.getSerialNumber() &&
                    oldItem.getCommercialCode() == newItem.getCommercialCode()

        override fun areContentsTheSame(
            oldItem: ReportDescriptor,
            newItem: ReportDescriptor
        ): Boolean =
            oldItem.getType() == newItem.getType() &&
                    oldItem.getSerialNumber() == newItem.getSerialNumber() &&
                    oldItem.getCommercialCode() == newItem.getCommercialCode() &&
                    oldItem.getStatusColor(context) == newItem.getStatusColor(context) &&
                    oldItem.getTitle() == newItem.getTitle() &&
                    oldItem.getSubtitle() == newItem.getSubtitle()
    }
}
