/*
 * Spinner adapter for integer layer numbers that ignores ArrayAdapter's own storage and answers
 * count, item and emptiness from sources. Each row is a TextView labelled with the number and
 * tagged for click handlers.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenrevo.libraries.xt.ar.R

internal class ArLayerSpinnerAdapter(context: Context) : ArrayAdapter<Int>(context, 0) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A null sources list counts as zero rows, just like an empty one.
     */
    override fun getCount(): Int = sources?.size ?: 0

    override fun getItem(position: Int): Int? = sources?.get(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = sources?.get(position)
        // The item_ar_layer root must be a TextView because of this cast. For example, item 3 is
        // shown as "Layer 3".
        return ((convertView ?: inflater.inflate(R.layout.item_ar_layer, parent, false)) as TextView).apply {
            text = "Layer $item"
            // These tags let a listener get the layer number and its index back without asking the
            // adapter.
            setTag(R.id.xt_ar_tag_item, item)
            setTag(R.id.xt_ar_tag_position, position)
        }
    }

    /**
     * The drop-down rows reuse the same layout and label as the selected row.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun isEmpty(): Boolean {
        return sources.isNullOrEmpty()
    }

    /**
     * Every assignment, including null, calls notifyDataSetChanged.
     */
    var sources: List<Int>? = null
        set(newSources) {
            field = newSources
            notifyDataSetChanged()
        }
}
