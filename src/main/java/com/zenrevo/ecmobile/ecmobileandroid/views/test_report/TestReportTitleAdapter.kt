/*
 * Shows report types as single text rows in a list or spinner, using each type's label string or
 * "---" when there is none; drop-down rows reuse the same rendering.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.google.android.material.textview.MaterialTextView
import it.abb.ekipconnect.R
import report.ReportType
import app.util.setTagData

class TestReportTitleAdapter(context: Context) :
    ArrayAdapter<ReportType?>(context, 0, ArrayList()) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null)
            // A row is inflated only when no recycled view is offered, and the layout's root must
            // be a MaterialTextView for the cast below.
            view = LayoutInflater.from(context).inflate(R.layout.item_test_report_title, parent, false)

        (view as MaterialTextView).run {
            val reportType = getItem(position)
            text = reportType?.run {
                // A label of 0 means no string resource, so it falls through to "---" just like a
                // null item.
                if (label != 0) this@TestReportTitleAdapter.context.getString(label) else null
            } ?: "---"

            setTagData(reportType, position, position)
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }
}
