/*
 * Row holding only a PDF button: the row carries no data, so binding does nothing, and the shared
 * listener is wired to the button rather than the row.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonPdfBinding

class GalleryContentButtonPdfViewHolder(
    binding: ItemGalleryContentButtonPdfBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Nothing?, ItemGalleryContentButtonPdfBinding>(
    binding.root,
    binding,
    listenerItemClick
) {

    override fun onBind(item: Nothing?) {
        // N/A
    }

    init {
        binding.btnPdf.setOnClickListener(listenerItemClick)
    }
}
