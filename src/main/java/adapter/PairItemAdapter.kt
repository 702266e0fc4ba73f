/*
 * Shows string pairs as title and value rows, reusing the plain info item layout and its
 * ValueItemBinding. first becomes the title and second the value, and only those two texts are
 * set. first identifies a row across updates and second decides whether it changed; both are
 * compared ignoring case.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.ui.binding.ValueItemBinding
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class PairItemAdapter @JvmOverloads constructor(listener: View.OnClickListener? = null) :
        BindingListAdapter<Pair<String, String>>(PairDiffCallback, listener) {

    override fun getItemViewType(position: Int) = R.layout.adapter_info_item

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BindingViewHolder<out ViewBinding, Pair<String, String>> {
        val binding = ValueItemBinding.bind(parent.inflateView(viewType))

        return PairViewHolder(binding)
    }

    class PairViewHolder(binding: ValueItemBinding) :
            BindingViewHolder<ValueItemBinding, Pair<String, String>>(binding) {

        override fun bind(item: Pair<String, String>?) {
            if (item == null) return

            binding.titleTextView.text = item.first
            binding.valueTextView.text = item.second
        }
    }

    private object PairDiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        /**
         * Because case is ignored, a value that changes from "on" to "ON" counts as unchanged, so
         * the row is not rebound and still shows "on".
         */
        override fun areContentsTheSame(oldItem: Pair<String, String>,
                                        newItem: Pair<String, String>) =
                oldItem.second.equals(newItem.second, true)

        override fun areItemsTheSame(oldItem: Pair<String, String>,
                                     newItem: Pair<String, String>) =
                oldItem.first.equals(newItem.first, true)
    }
}
