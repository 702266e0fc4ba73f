/*
 * Lists the details of one SubComp: an optional description row, then optional PDF and video
 * button rows, then one row per code. setSubComp stores the item, and updateItemCount assigns the
 * leading positions. getItemViewType maps a position to a layout resource ID, which comes back to
 * onCreateViewHolder as the view type, and onBindViewHolder then reads the matching data.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonPdfBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonVideoBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentDescriptionBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentItemCodeBinding
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentButtonPdfViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentButtonVideoViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentDescriptionViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentItemCodeViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentViewHolder

class GalleryInformationContentListAdapter(
    private val listenerItemViewClick: View.OnClickListener
) : RecyclerView.Adapter<GalleryContentViewHolder<*, *>>() {

    private var subComponent: SubComp? = null
    /**
     * Number of leading rows (description, PDF, video) before the first code row; a code row at
     * pos reads codes[pos - itemOffset].
     */
    private var itemOffset: Int = 0
    private var itemCount: Int = 0
    /**
     * Positions of the optional leading rows, or -1 when absent, which never matches a real
     * position in getItemViewType.
     */
    private var posButtonPdf: Int = -1
    private var posButtonVideo: Int = -1
    private var posDescription: Int = -1

    /**
     * Each present field takes the next position through itemOffset++, so absent fields leave no
     * gap. Example: description set, pdf blank, video set and three codes give posDescription 0,
     * posButtonVideo 1, itemOffset 2 and itemCount 5. A null subComponent leaves the list empty.
     */
    private fun updateItemCount() {
        itemCount = 0
        itemOffset = 0
        posButtonPdf = -1
        posButtonVideo = -1
        posDescription = -1
        subComponent?.let {
            if (it.description.isNullOrBlank())
                posDescription = -1
            else
                posDescription = itemOffset++
            if (it.pdf.isNullOrBlank())
                posButtonPdf = -1
            else
                posButtonPdf = itemOffset++
            if (it.video.isNullOrBlank())
                posButtonVideo = -1
            else
                posButtonVideo = itemOffset++
            itemCount = itemOffset + (it.codes?.size ?: 0)
        }
    }

    /**
     * Positions not claimed by a leading row fall through to the code row layout.
     */
    override fun getItemViewType(pos: Int): Int {
        return when (pos) {
            posButtonPdf -> R.layout.item_gallery_content_button_pdf
            posButtonVideo -> R.layout.item_gallery_content_button_video
            posDescription -> R.layout.item_gallery_content_description
            else -> R.layout.item_gallery_content_item_code
        }
    }

    fun setSubComp(subComponent: SubComp?) {
        this.subComponent = subComponent
        // notifyDataSetChanged makes the list query getItemCount and getItemViewType again, so the
        // positions have to be current first.
        updateItemCount()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GalleryContentViewHolder<*, *>, pos: Int) {
        when (holder) {
            is GalleryContentButtonPdfViewHolder -> {
                holder.onBind(null)
            }
            is GalleryContentButtonVideoViewHolder -> {
                holder.onBind(null)
            }
            is GalleryContentDescriptionViewHolder -> {
                holder.onBind(subComponent?.description)
            }
            is GalleryContentItemCodeViewHolder -> {
                // Code rows exist only when subComponent is set. Because itemCount is itemOffset
                // plus codes.size, pos - itemOffset stays between 0 and codes.size - 1; with
                // itemOffset 2, pos 3 reads codes[1].
                val itemCode = subComponent!!.codes!![pos - itemOffset]
                holder.onBind(itemCode)
            }
        }
    }

    /**
     * Despite its name, pos receives the view type, which is the layout resource ID returned by
     * getItemViewType; any other value builds a code row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): GalleryContentViewHolder<*, *> {
        return when (pos) {
            R.layout.item_gallery_content_button_pdf -> {
                val binding = ItemGalleryContentButtonPdfBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                GalleryContentButtonPdfViewHolder(binding, listenerItemViewClick)
            }
            R.layout.item_gallery_content_button_video -> {
                val binding = ItemGalleryContentButtonVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                GalleryContentButtonVideoViewHolder(binding, listenerItemViewClick)
            }
            R.layout.item_gallery_content_description -> {
                val binding = ItemGalleryContentDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                GalleryContentDescriptionViewHolder(binding)
            }
            else -> {
                val binding = ItemGalleryContentItemCodeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                GalleryContentItemCodeViewHolder(binding, listenerItemViewClick)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
