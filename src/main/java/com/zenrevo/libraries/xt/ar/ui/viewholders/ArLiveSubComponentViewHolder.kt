/*
 * Binds one SubComp into a RecyclerView row: the name, a description that falls back to the
 * no-description string resource, and the image go through the shared binding adapters. The click
 * listener is attached once at construction, while each bind refreshes the tags it reads.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemArLiveSubcomponentBinding
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showSubCompDescription
import com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showSubCompImage

internal class ArLiveSubComponentViewHolder(
    val binding: ItemArLiveSubcomponentBinding,
    listenerItemViewClick: View.OnClickListener
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.layoutItem.setOnClickListener(listenerItemViewClick)
    }

    fun onBind(item: SubComp) {
        binding.lblSubcomponentName.setText(item.name)
        showSubCompDescription(
            binding.lblSubcomponentDescription,
            item.description,
            R.string.msg_sub_comp_no_description
        )
        showSubCompImage(binding.imgSubcomponent, item.image)
        // The tags let the single shared listener tell which SubComp and position were clicked.
        binding.layoutItem.run {
            setTag(R.id.xt_ar_tag_item, item)
            setTag(R.id.xt_ar_tag_position, adapterPosition)
        }
    }

}
