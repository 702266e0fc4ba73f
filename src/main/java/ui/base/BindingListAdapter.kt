/*
 * Base ListAdapter whose holders each bind one item, with items compared by the given diff
 * callback. The helpers change contents only by submitting new lists, never by mutating
 * currentList. inflateView treats the view type as a layout resource id and does not attach the
 * view, because RecyclerView attaches item views itself.
 */
package ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

abstract class BindingListAdapter<D>(
    diffCallback: DiffUtil.ItemCallback<D>,
    listener: View.OnClickListener? = null
) : ListAdapter<D, BindingViewHolder<out ViewBinding, D>>(diffCallback) {
    protected val clickListener: View.OnClickListener? = listener
    val isEmpty get() = itemCount == 0

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding, D>, position: Int) {
        holder.bind(getItem(position))
    }

    protected fun inflateView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
    }

    @JvmName("inflateViewIn")
    protected fun ViewGroup.inflateView(viewType: Int): View = inflateView(this, viewType)

    fun addItem(item: D) {
        // currentList is read-only, so a copy with the item appended is submitted and diffed
        // against the old list.
        val items = mutableListOf<D>()
        items.addAll(this.currentList)
        items.add(item)
        this.submitList(items)
    }

    /**
     * Submits a copy, so a list that the caller changes and hands in again is still diffed.
     */
    fun updateItems(items: List<D>?) = this.submitList(items?.toList())

    /**
     * Matches by equals, not by the diff callback, and returns -1 when the item is absent.
     */
    fun indexOfItem(item: D): Int = this.currentList.indexOf(item)

    /**
     * Submitting null empties the list, after which isEmpty reports true.
     */
    fun clearItems() = this.submitList(null)
}
