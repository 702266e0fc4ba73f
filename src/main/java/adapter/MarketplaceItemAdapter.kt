/*
 * Lists FeatureItem entries in a single license row layout, each held by a MarketplaceViewHolder
 * that receives the user's profile role. The activate, buy and remove buttons of every row share
 * the adapter's click listener. Updates that carry payloads go to the holder's partial bind
 * instead of a full rebind, and rows are matched across lists by featureId.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.graph.FeatureItem
import app.graph.GraphUser
import app.ui.binding.ItemLicenseBinding
import app.ui.edititem.MarketplaceViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingListAdapter
import ui.base.BindingViewHolder

class MarketplaceItemAdapter(private val profile: GraphUser.ProfileRole,
                             clickHandler: View.OnClickListener?) :
        BindingListAdapter<FeatureItem>(MarketplaceDiffCallback, clickHandler) {

    override fun getItemViewType(position: Int) = R.layout.adapter_marketplace_item

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding, FeatureItem>,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        // The cast holds because onCreateViewHolder creates only MarketplaceViewHolder instances.
        // An empty payload list means a full rebind through the base class.
        if (payloads.isNotEmpty()) {
            (holder as MarketplaceViewHolder).bindPayloads(payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BindingViewHolder<out ViewBinding, FeatureItem> {
        val binding = ItemLicenseBinding.bind(parent.inflateView(viewType))
        binding.activateButton.setOnClickListener(clickListener)
        binding.buyButton.setOnClickListener(clickListener)
        binding.removeButton.setOnClickListener(clickListener)
        return MarketplaceViewHolder(binding, profile)
    }

    private object MarketplaceDiffCallback : DiffUtil.ItemCallback<FeatureItem>() {
        override fun areContentsTheSame(oldItem: FeatureItem,
                                        newItem: FeatureItem) = oldItem == newItem

        /**
         * featureId decides row identity, and areContentsTheSame then uses FeatureItem equality to
         * decide whether the row changed.
         */
        override fun areItemsTheSame(oldItem: FeatureItem,
                                     newItem: FeatureItem) =
                oldItem.featureId == newItem.featureId
    }
}
