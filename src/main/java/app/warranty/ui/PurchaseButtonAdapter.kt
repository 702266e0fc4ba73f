/*
 * Supplies a single confirm button row for the purchase form and binds it with the confirm string
 * and the constructor's callback. It takes no view click listener, only that callback.
 */
package app.warranty.ui

import android.view.ViewGroup
import app.ui.binding.MaterialButtonBinding
import app.viewholders.ButtonViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder
import ui.base.SingleItemAdapter
import warranty.WarrantyForm

class PurchaseButtonAdapter(
        item: WarrantyForm?,
        private val callback: ButtonViewHolder.ClickListener) : SingleItemAdapter<WarrantyForm, Any>(item) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_extended_warranty_purchase_button
    }

    /**
     * The row count is fixed, so the button shows even when the form is null.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, *> {
        return ButtonViewHolder(MaterialButtonBinding.bind(inflateView(parent, viewType)))
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*, *>, position: Int) {
        (holder as ButtonViewHolder).bindButton(R.string.extended_warranty_purchase_cta_confirm, callback)
    }

}
