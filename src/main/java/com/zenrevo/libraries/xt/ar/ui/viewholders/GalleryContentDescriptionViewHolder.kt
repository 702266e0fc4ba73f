/*
 * Row showing a gallery description string; binding a null description leaves the label empty,
 * since TextView treats null text as empty.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentDescriptionBinding

class GalleryContentDescriptionViewHolder(
    binding: ItemGalleryContentDescriptionBinding
) : GalleryContentViewHolder<String?, ItemGalleryContentDescriptionBinding>(
    binding.root,
    binding
) {

    override fun onBind(description: String?) {
        binding.lblDesc.setText(description)
    }
}
