/*
 * Lists string triples as log detail rows, each shown by a LogDetailViewHolder that receives the
 * adapter's label resource prefix. The binding is inflated directly and the view type is ignored,
 * so all rows share one layout.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder
import app.ui.binding.LogDetailAccordionItemBinding
import app.ui.edititem.LogDetailViewHolder

internal class LabelAdapter(
    private val labelResourcePrefix: String,
) : BindingListAdapter<Triple<out String, out String, out String>>(
    diffCallback = LabelDiffCallback,
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<out ViewBinding, Triple<out String, out String, out String>> {
        val binding =
            LogDetailAccordionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        // Every holder gets the same prefix that was given to the constructor.
        return LogDetailViewHolder(binding, labelResourcePrefix)
    }

    /**
     * Both checks compare the whole triple, so a triple with any changed string is removed and
     * re-inserted instead of updated in place.
     */
    private object LabelDiffCallback : DiffUtil.ItemCallback<Triple<out String, out String, out String>>() {
        override fun areItemsTheSame(
            oldItem: Triple<out String, out String, out String>,
            newItem: Triple<out String, out String, out String>,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: Triple<out String, out String, out String>,
            newItem: Triple<out String, out String, out String>,
        ) = oldItem == newItem
    }
}
