/*
 * Row holding only a video button: the row carries no data, so binding does nothing, and the
 * shared listener is wired to the button rather than the row.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonVideoBinding

class GalleryContentButtonVideoViewHolder(
    binding: ItemGalleryContentButtonVideoBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Nothing?, ItemGalleryContentButtonVideoBinding>(
    binding.root,
    binding,
    listenerItemClick
) {

    override fun onBind(item: Nothing?) {
        // N/A
    }

    init {
        binding.btnVideo.setOnClickListener(listenerItemClick)
    }
}
