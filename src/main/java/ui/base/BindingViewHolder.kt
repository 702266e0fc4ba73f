/*
 * Holder whose binding's root becomes the item view; subclasses fill it in bind.
 */
package ui.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<out B : ViewBinding, D>(
    protected val binding: B
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: D?)
}
