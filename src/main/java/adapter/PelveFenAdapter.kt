/*
 * Shows PelveFenItem rows in the layout returned as the view type, binding each inflated view to
 * ItemStatusBinding and handing it to PelveFenViewHolder to fill in. The single click listener is
 * set on each row's root when its holder is created, not on each bind.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.pelvefen.model.PelveFenItem
import app.ui.binding.ItemStatusBinding
import app.ui.edititem.PelveFenViewHolder
import it.abb.ekipconnect.R
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class PelveFenAdapter(clickListener: View.OnClickListener? = null) :
    BindingListAdapter<PelveFenItem>(PelveFenDiffCallback, clickListener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding, PelveFenItem> {
        return PelveFenViewHolder(inflateView(parent, viewType).run {
            ItemStatusBinding.bind(this).apply {
                root.setOnClickListener(clickListener)
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_remote_assistance_item
    }

    /**
     * Because ids decide identity, an item whose other fields change is diffed as a change to the
     * same row and rebound in place, not removed and reinserted.
     */
    private object PelveFenDiffCallback : DiffUtil.ItemCallback<PelveFenItem>() {
        override fun areContentsTheSame(oldItem: PelveFenItem, newItem: PelveFenItem): Boolean =
            oldItem == newItem

        /**
         * Items with equal ids pass areItemsTheSame even when other fields differ, while areContentsTheSame needs full equality.
         */
        override fun areItemsTheSame(oldItem: PelveFenItem, newItem: PelveFenItem): Boolean =
            oldItem.id == newItem.id
    }
}
