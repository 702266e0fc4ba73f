/*
 * Lists WarrantyRecord values in a RecyclerView through BindingListAdapter, with DiffUtil
 * comparing the lists so only changed rows rebind. Each new row's content layout gets the shared
 * click and long-click listeners when it is created, and then ItemViewHolder is built around the
 * binding.
 */
package app.warranty.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemExtendedWarrantyBinding
import app.viewholders.ItemViewHolder
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import warranty.WarrantyRecord

class ItemListAdapter(clickListener: View.OnClickListener? = null, private val longClickListener: View.OnLongClickListener? = null) : BindingListAdapter<WarrantyRecord>(DiffCallback.instance, clickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, WarrantyRecord> {
        val binding = ItemExtendedWarrantyBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.contentLayout.setOnClickListener(clickListener)
        binding.contentLayout.setOnLongClickListener(longClickListener)

        return ItemViewHolder(binding)
    }

    private class DiffCallback : DiffUtil.ItemCallback<WarrantyRecord>() {

        // Both records are equal.
        override fun areContentsTheSame(oldItem: WarrantyRecord, newItem: WarrantyRecord): Boolean {
            return oldItem == newItem
        }

        // Both records share product type and serial number.
        override fun areItemsTheSame(oldItem: WarrantyRecord, newItem: WarrantyRecord): Boolean {
            // Identity is the pair of product type and serial number. A record whose other fields
            // change is the same row with new contents, and it is updated in place rather than
            // removed and inserted.
            return oldItem.productType == newItem.productType && oldItem.serialNumber == newItem.serialNumber
        }

        companion object {
            val instance = DiffCallback()
        }
    }
}
