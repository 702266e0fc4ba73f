/*
 * Shows one fixed text row, the purchase description string, as a single RecyclerView section. The
 * form item and click listener go to the base class, but binding uses only the string resource.
 */
package app.warranty.ui

import android.view.View
import android.view.ViewGroup
import app.ui.binding.SimpleTextBinding
import app.viewholders.ResourceTextViewHolder
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder
import ui.base.SingleItemAdapter
import warranty.WarrantyForm

class DescriptionAdapter(
        item: WarrantyForm? = null,
        clickListener: View.OnClickListener? = null) : SingleItemAdapter<WarrantyForm, Any>(item, clickListener) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_extended_warranty_purchase_description
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, Any> {
        // The cast lets the ResourceTextViewHolder be returned under the base class's Any item
        // type.
        return ResourceTextViewHolder(SimpleTextBinding.bind(inflateView(parent, viewType))) as BindingViewHolder<*, Any>
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*, *>, position: Int) {
        (holder as ResourceTextViewHolder).bind(R.string.extended_warranty_purchase_description)
    }

}
