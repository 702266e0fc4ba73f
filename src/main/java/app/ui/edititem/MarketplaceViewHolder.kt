package app.ui.edititem

import app.graph.FeatureItem
import app.graph.FeatureItem.FeatureState
import app.graph.GraphUser
import app.ui.binding.ItemLicenseBinding
import app.util.setGone
import app.util.setTagData
import ui.base.BindingViewHolder

/**
 * One marketplace row: a group title, or a package with the button of its state (buy, activate,
 * remove) and its status icons. Each button carries the item and its position as view tags, for the
 * adapter's click listener. The profile is the
 * signed-in user's role.
 */
class MarketplaceViewHolder(binding: ItemLicenseBinding, private val profile: GraphUser.ProfileRole) :
    BindingViewHolder<ItemLicenseBinding, FeatureItem>(binding) {

    override fun bind(item: FeatureItem?) {
        item ?: return
        with(binding) {
            val isTitle = item.state == FeatureState.TITLE
            categoryLayout.setGone(!isTitle)
            licenseLayout.setGone(isTitle)
            categoryTextView.text = item.name
            titleTextView.text = item.name
            deviceTextView.text = item.description
            buyButton.text = item.price
            listOf(activateButton, buyButton, removeButton).forEach { it.setTagData(item, bindingAdapterPosition, absoluteAdapterPosition) }
            showState(item.state)
        }
    }

    /** A partial update: [state, key, value], where key is isLoading, isActivated or isError. */
    fun bindPayloads(payloads: List<Any>) {
        payloads.filterIsInstance<List<*>>().forEach { payload ->
            val on = payload.getOrNull(2) == "true"
            when (payload.getOrNull(1)) {
                "isLoading" -> if (on) showState(FeatureState.LOADING) else binding.statusLoadingProgressbar.setGone(true)
                "isActivated" -> if (on) showState(FeatureState.ACTIVATED)
                "isError" -> if (on) showState(FeatureState.ERROR)
            }
        }
    }

    private fun showState(state: FeatureState) {
        with(binding) {
            buyButton.setGone(state != FeatureState.BUY)
            activateButton.setGone(state != FeatureState.ACTIVE)
            removeButton.setGone(state != FeatureState.REMOVE)
            statusActiveImageView.setGone(state != FeatureState.ACTIVATED)
            statusErrorImageView.setGone(state != FeatureState.ERROR)
            statusLoadingProgressbar.setGone(state != FeatureState.LOADING)
        }
    }
}
