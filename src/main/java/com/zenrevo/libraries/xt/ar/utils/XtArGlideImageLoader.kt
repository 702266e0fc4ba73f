package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.veinhorn.scrollgalleryview.MediaLoader

/** Loads a gallery image from its path with Glide. */
class XtArGlideImageLoader(private val url: String) : MediaLoader {
    override fun loadMedia(context: Context, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
