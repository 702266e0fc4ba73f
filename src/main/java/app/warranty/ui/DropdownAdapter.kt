/*
 * Backs a spinner with a list of arbitrary values and turns each one into display text. An Int
 * that is a string resource id is looked up, a LabelProvider shows its label resource, and
 * anything else uses toString. The adapter stores its own nullable list, which getCount, getItem
 * and getItems read, and setItems refreshes the views. Drop-down rows are the normal rows with
 * added padding, and each row's text view is tagged with its item and position.
 */
package app.warranty.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import labeling.LabelProvider
import app.ui.binding.ItemExtendedWarrantyItemDropdownBinding
import app.util2.ResourceUtils
import it.abb.ekipconnect.R

class DropdownAdapter
/**
 * Default adapter constructor.
 *
 * @param context The calee context.
 */
(context: Context) : ArrayAdapter<Any>(context, 0, 0) {

    /**
     * The items list.
     */
    private var items: List<Any>? = null

    /**
     * {@inheritDoc}
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_extended_warranty_item_dropdown
    }

    override fun getItem(position: Int): Any? {
        val items = this.items
        return if (items != null && position >= 0 && items.size > position) items[position]
        else
            null
    }

    /**
     * Set the given data into the adapter.
     *
     * @param items The items to be set.
     */
    fun setItems(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Returns the items currently set into the adapter.
     */
    fun getItems(): List<Any>? {
        // Returns the same list reference that setItems stored, or null before any call.
        return items
    }

    /**
     * {@inheritDoc}
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dropDownView = getView(position, convertView, parent)

        val padding = dropDownView.resources.getDimensionPixelSize(R.dimen.padding_10)
        dropDownView.setPaddingRelative(padding, padding, padding, padding)

        return dropDownView
    }

    /**
     * {@inheritDoc}
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: ItemExtendedWarrantyItemDropdownBinding
        var view: View

        if (convertView != null) {
            // Clears padding that an earlier getDropDownView call may have left on a recycled
            // view.
            convertView.setPaddingRelative(0, 0, 0, 0)

            view = convertView
            binding = view.tag as ItemExtendedWarrantyItemDropdownBinding

        } else {
            view = LayoutInflater.from(context)
                    .inflate(getItemViewType(position), parent, false)
            binding = ItemExtendedWarrantyItemDropdownBinding.bind(view)
            view.tag = binding
        }

        val textView = binding.text
        val item = getItem(position)
        val name: String

        // The resource check comes first, so an Int that is not a string resource falls through to
        // toString; for example, 42 shows as "42".
        if (item is Int && ResourceUtils.isStringResource(view.context, item)) {
            name = view.context.getString(item)

        }
        else if (item is LabelProvider) {
            name = view.context.getString(item.label)

        }
        else {
            // A null item from an out-of-range position fails here on the non-null assertion.
            name = item!!.toString()
        }

        textView.text = name
        textView.setTag(R.id.tag_item_item, item)
        textView.setTag(R.id.tag_item_position, position)

        return view
    }

    override fun getCount(): Int {
        val items = this.items
        return items?.size ?: 0
    }

}
