/*
 * Row showing an item code: the pair's first value is displayed, and the second is stored with the
 * position as tags on the label, the same view whose click the shared listener receives.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentItemCodeBinding

class GalleryContentItemCodeViewHolder(
    binding: ItemGalleryContentItemCodeBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Pair<String, String>, ItemGalleryContentItemCodeBinding>(
    binding.root,
    binding,
    listenerItemClick
) {

    override fun onBind(item: Pair<String, String>) {
        binding.lblItemCode.run {
            setText(item.first)
            setTag(R.id.xt_ar_tag_item, item.second)
            setTag(R.id.xt_ar_tag_position, adapterPosition)
        }

    }

    init {
        binding.lblItemCode.setOnClickListener(listenerItemClick)
    }
}
