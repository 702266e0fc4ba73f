/*
 * Shows string pairs as clickable RecyclerView rows that all use one layout. Each holder writes
 * the pair's first value into the title and attaches the pair and its positions to the row view,
 * so the shared click listener can tell which item was tapped. List updates are diffed by the
 * case-insensitive callback at the end.
 */
package app.configuration.binding

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.TitleImageBinding
import app.util.setTagData
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class M4mConfigAdapter(listener: View.OnClickListener) : BindingListAdapter<Pair<String, String>>(ConfigDiffCallback, listener) {

    override fun getItemViewType(position: Int) = R.layout.adapter_m4m_configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, Pair<String, String>> {
        val binding = TitleImageBinding.bind(inflateView(parent, viewType))
        // One listener from the constructor serves every row, and it is attached once when the
        // holder is created rather than on each bind.
        binding.root.setOnClickListener(clickListener)
        return ConfigViewHolder(binding)
    }

    class ConfigViewHolder(binding: TitleImageBinding) : BindingViewHolder<TitleImageBinding, Pair<String, String>>(binding) {
        override fun bind(item: Pair<String, String>?) {
            item?.let {
                binding.titleTextView.text = it.first
                // The tag is set on every bind, so a recycled row carries the pair and positions
                // of its current item.
                binding.root.setTagData(it, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    /**
     * areItemsTheSame compares the second values and areContentsTheSame the first ones.
     */
    private object ConfigDiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        /**
         * Both checks ignore case, so "Abc" and "ABC" count as the same item and as the same
         * contents.
         */
        override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>) =
            oldItem.second.equals(newItem.second, true)

        override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>) =
            oldItem.first.equals(newItem.first, true)
    }

}
