/*
 * Binds one report descriptor to a list row, showing its name, formatted timestamp and an icon
 * that tells whether a PDF is available. One click listener serves both the row and its export
 * button. The tags set on each view in bind let that listener find the item and its positions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.view.View
import ui.base.BindingViewHolder
import app.ui.binding.TestReportItemBinding
import app.util2.DateUtils
import it.abb.ekipconnect.R
import reports.ReportDescriptor
import app.util.setTagData

class TestReportViewHolder(
    binding: TestReportItemBinding,
    private val clickListener: View.OnClickListener
) : BindingViewHolder<TestReportItemBinding, ReportDescriptor>(binding) {

    init {
        binding.root.setOnClickListener(clickListener)
        binding.btnCtaExport.setOnClickListener(clickListener)
    }

    override fun bind(item: ReportDescriptor?) {
        with(binding) {
            val context = root.context
            // The title wins when set; otherwise the row shows "type - subtitle", and a null item
            // leaves the label null.
            reportNameLabel.text = item?.title ?: item?.run {
                "${reportType} - $subtitle"
            }
            reportTimestampLabel.text = item?.timestamp?.let {
                DateUtils.dateMediumFormat.format(it.time)
            } ?: "---"
            // Anything other than a confirmed PDF, including a null item, gets the cloud download
            // icon.
            reportTypeIcon.setImageResource(
                if (item?.hasPdf(itemView.context) == true) R.drawable.ic_document_pdf
                    else R.drawable.ic_download_from_cloud
            )

            root.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
            btnCtaExport.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }
}
