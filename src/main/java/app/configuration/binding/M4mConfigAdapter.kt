package app.configuration.binding

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.j_2
import app.ui.binding.TitleImageBinding
import app.util.setTagData
import gg.n_2
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

/**
 * Every row uses one layout, so the layout id doubles as the view type.
 */
class M4mConfigAdapter(listener: View.OnClickListener) : BindingListAdapter<n_2<String, String>>(ConfigDiffCallback, listener) {

    override fun getItemViewType(position: Int) = R.layout.adapter_m4m_configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, n_2<String, String>> {
        val binding = TitleImageBinding.bind(inflateView(parent, viewType))
        binding.root.setOnClickListener(clickListener)
        // Unchecked cast. ConfigViewHolder accepts nullable items.
        return ConfigViewHolder(binding) as BindingViewHolder<*, n_2<String, String>>
    }

    class ConfigViewHolder(binding: TitleImageBinding) : BindingViewHolder<TitleImageBinding, n_2<String, String>?>(binding) {
        override fun bind(item: n_2<String, String>?) {
            // A null item leaves the row showing whatever it was last bound to.
            item?.let {
                binding.titleTextView.text = it.c()
                // One click listener serves all rows and reads the item and positions from this
                // tag.
                binding.root.setTagData(it, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    /**
     * a compares the d() values and b compares the c() values.
     */
    private object ConfigDiffCallback : j_2.f_2<n_2<String, String>>() {
        override fun a(oldItem: n_2<String, String>, newItem: n_2<String, String>) =
            zg.m_2.r(oldItem.d(), newItem.d(), true)

        override fun b(oldItem: n_2<String, String>, newItem: n_2<String, String>) =
            zg.m_2.r(oldItem.c(), newItem.c(), true)
    }

}
