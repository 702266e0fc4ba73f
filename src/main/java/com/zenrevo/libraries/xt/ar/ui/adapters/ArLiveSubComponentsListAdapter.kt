/*
 * RecyclerView adapter that shows the values of a map of SubComp entries as a flat list.
 * updateData replaces the whole list, and each view holder gets the single click listener passed
 * to the constructor.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.libraries.xt.ar.databinding.ItemArLiveSubcomponentBinding
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.viewholders.ArLiveSubComponentViewHolder

internal class ArLiveSubComponentsListAdapter(private val listenerItemViewClick: View.OnClickListener) :
    RecyclerView.Adapter<ArLiveSubComponentViewHolder>() {

    private val data = mutableListOf<SubComp>()

    /**
     * Keeps the map's values in its iteration order and drops the keys. A null map clears the
     * list, and every call redraws all rows.
     */
    fun updateData(newData: Map<String, SubComp>?) {
        data.clear()
        newData?.let { data.addAll(it.values) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ArLiveSubComponentViewHolder, position: Int) {
        // Positions index into data directly, so they match the value order from the last
        // updateData call.
        holder.onBind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArLiveSubComponentViewHolder {
        return ArLiveSubComponentViewHolder(
            ItemArLiveSubcomponentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listenerItemViewClick
        )
    }

    override fun getItemCount(): Int = data.size

}
