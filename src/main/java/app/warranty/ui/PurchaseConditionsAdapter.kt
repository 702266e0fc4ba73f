/*
 * Lists the purchase conditions section: a title followed by three switches, one per condition
 * acceptance of the form. Each switch takes its text and optional link from the condition's label
 * and url resource ids. It is bound to the form under the CONDITION_ACCEPTANCE property at its
 * index.
 */
package app.warranty.ui

import android.view.View
import android.view.ViewGroup
import app.ui.binding.ExtendedWarrantyOptionBinding
import app.ui.binding.ExtendedWarrantyPurchaseBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.SingleTextViewBinding
import app.viewholders.SpinnerViewHolder
import app.viewholders.SwitchOptionViewHolder
import app.viewholders.TextViewHolder
import app.viewholders.TitleViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder
import ui.base.SingleItemAdapter
import warranty.WarrantyForm
import warranty.WarrantyForm.FormProperty

class PurchaseConditionsAdapter(
        item: WarrantyForm? = null,
        clickListener: View.OnClickListener? = null) : SingleItemAdapter<WarrantyForm, Any>(item, clickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_extended_warranty_purchase_title else R.layout.item_extended_warranty_purchase_switch_option
    }

    override fun getItemCount(): Int {
        // There are four rows, the title plus three conditions, so getConditionAcceptances() must
        // hold at least three entries when a form is set.
        return if (item != null) 4 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, *> {
        val view = inflateView(parent, viewType)

        return when (viewType) {
            R.layout.item_extended_warranty_purchase_title -> TitleViewHolder(SingleTextViewBinding.bind(view))
            R.layout.item_extended_warranty_purchase_label -> TextViewHolder(SingleTextBinding.bind(view))
            R.layout.item_extended_warranty_purchase_dropdown_option -> SpinnerViewHolder(ExtendedWarrantyPurchaseBinding.bind(view))
            else -> SwitchOptionViewHolder(ExtendedWarrantyOptionBinding.bind(view))
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*, *>, position: Int) {
        if (holder is TitleViewHolder) {
            holder.bind(R.string.extended_warranty_purchase_conditions_title)
        }
        else if (holder is SwitchOptionViewHolder) {
            // Position 0 is the title, so position 1 maps to condition index 0.
            val indexBy = position - 1

            val condition = item?.getConditionAcceptances()?.get(indexBy)
            // A missing form or condition gives 0 as the label id.
            val stringId = condition?.label ?: 0
            val linkId = condition?.url ?: 0

            // A url id of 0 means no link and passes null; any other id is resolved to its string
            // here.
            val link = if (linkId != 0) holder.itemView.context.getString(linkId) else null

            holder.bindSwitch(stringId, link, item, FormProperty.CONDITION_ACCEPTANCE, indexBy, 29, -1)
        }
    }

}
