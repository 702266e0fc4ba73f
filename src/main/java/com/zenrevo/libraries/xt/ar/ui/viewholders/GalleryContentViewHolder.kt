/*
 * Base for gallery rows: keeps the binding and an optional click listener, while each subclass
 * binds its own data type D.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GalleryContentViewHolder<D, B : Any>(
    root: View,
    val binding: B,
    val listenerItemClick: View.OnClickListener? = null
) : RecyclerView.ViewHolder(root) {

    abstract fun onBind(item: D)

}
