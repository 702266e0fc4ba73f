/*
 * Spinner adapter for a list of string labels that ignores ArrayAdapter's own storage and answers
 * count, item and emptiness from sources. Assigning sources refreshes the spinner, and each row
 * reuses or inflates a TextView.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenrevo.libraries.xt.ar.R

internal class ArDataReleaseSpinnerAdapter(context: Context) : ArrayAdapter<String>(context, 0) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Null and empty lists both give a count of zero, and every assignment calls
     * notifyDataSetChanged.
     */
    var sources: List<String>? = null
        set(newSources) {
            field = newSources
            notifyDataSetChanged()
        }

    override fun getCount(): Int = sources?.size ?: 0

    override fun getItem(position: Int): String? = sources?.get(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = sources?.get(position)
        // The item_ar_data_release root must be a TextView because of this cast. The two tags let
        // click handlers read back the string and its index.
        return ((convertView ?: inflater.inflate(R.layout.item_ar_data_release, parent, false)) as TextView).apply {
            // "---" is shown when there is no item to show.
            text = item ?: "---"
            setTag(R.id.xt_ar_tag_item, item)
            setTag(R.id.xt_ar_tag_position, position)
        }
    }

    /**
     * The drop-down rows share the collapsed row's layout and binding.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun isEmpty(): Boolean {
        return sources.isNullOrEmpty()
    }
}
