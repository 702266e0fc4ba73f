/*
 * Builds the application section of the purchase form as a RecyclerView list: a title, an
 * application type dropdown, a conditions label, then one switch per required check of the form.
 * Position picks the layout, the layout picks the view holder, and the holder's type picks what is
 * bound, so these three mappings must stay in step. The switch and spinner holders receive the
 * form together with a FormProperty key.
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
import warranty.ApplicationType
import warranty.WarrantyForm
import warranty.WarrantyForm.FormProperty

class PurchaseAdapter(
        item: WarrantyForm? = null,
        clickListener: View.OnClickListener? = null) : SingleItemAdapter<WarrantyForm, Any>(item, clickListener) {

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.item_extended_warranty_purchase_title
            1 -> R.layout.item_extended_warranty_purchase_dropdown_option
            2 -> R.layout.item_extended_warranty_purchase_label
            else -> R.layout.item_extended_warranty_purchase_switch_option
        }
    }

    override fun getItemCount(): Int {
        // There are three fixed rows plus one per required check; for example, two checks give 5
        // rows, and a null form or null checks give none.
        return item?.getRequiredChecks()?.size?.plus(3) ?: 0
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
            holder.bind(R.string.extended_warranty_purchase_application_title)
        }
        else if (holder is TextViewHolder) {
            holder.bind(R.string.extended_warranty_purchase_application_label_conditions)
        }
        else if (holder is SwitchOptionViewHolder) {
            // Switch rows start at position 3, so the first switch maps to check index 0.
            val indexBy = position - 3

            // The label id is read from the application type's requiredChecks and falls back to 0
            // when the form or its type is null.
            holder.bindSwitch(item?.getApplicationType()?.requiredChecks?.get(indexBy) ?: 0, null, item, FormProperty.APPLICATION_CONSTRAINT, indexBy, 6, -1)
        }
        else if (holder is SpinnerViewHolder) {
            // Every ApplicationType constant is offered, in declaration order.
            val options = ApplicationType.values().toList()

            holder.bindSpinner(R.string.extended_warranty_purchase_application_label_application, item,
                    options, FormProperty.APPLICATION_TYPE, -1, -1, -1)
        }
    }

}
