/*
 * Feeds a list of ObservableItem values to a spinner-style ArrayAdapter and shows each item's name
 * in a single text row. The adapter keeps its own nullable list instead of the superclass storage,
 * so getCount and getItem read that list, and setItems must be called before anything shows.
 * getDropDownView reuses getView and only adds padding. Each row's text view carries its item and
 * position as tags for listeners to read.
 */
package app.warranty.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.ui.binding.ItemExtendedWarrantyCountryBinding
import it.abb.ekipconnect.R
import warranty.ObservableItem

class CountryAdapter
/**
 * Default adapter constructor.
 *
 * @param context The calee context.
 */
(context: Context) : ArrayAdapter<ObservableItem>(context, 0, 0) {

    /**
     * The countries list.
     */
    private var items: List<ObservableItem>? = null

    /**
     * {@inheritDoc}
     */
    override fun getItemViewType(position: Int): Int {
        // Every position returns the layout id itself, and getView inflates straight from this
        // value.
        return R.layout.item_extended_warranty_country
    }

    override fun getItem(position: Int): ObservableItem? {
        val items = this.items
        // A negative or out-of-range position, or no list set yet, gives null instead of throwing.
        return if (items != null && position >= 0 && items.size > position) items[position]
        else
            null
    }

    /**
     * Set the given data into the adapter.
     *
     * @param items The items to be set.
     */
    fun setItems(items: List<ObservableItem>?) {
        this.items = items
        notifyDataSetChanged()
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
        val binding: ItemExtendedWarrantyCountryBinding
        var view: View

        if (convertView != null) {
            // A recycled view may still carry padding added by getDropDownView, so it is cleared
            // before reuse as a plain row.
            convertView.setPaddingRelative(0, 0, 0, 0)

            view = convertView
            binding = view.tag as ItemExtendedWarrantyCountryBinding

        } else {
            view = LayoutInflater.from(context)
                    .inflate(getItemViewType(position), parent, false)
            binding = ItemExtendedWarrantyCountryBinding.bind(view)
            view.tag = binding
        }

        val textView = binding.textView
        val item = getItem(position)

        // getItem returns null outside the list, so the non-null assertion needs positions below
        // getCount.
        textView.text = item!!.name
        textView.setTag(R.id.tag_item_item, item)
        textView.setTag(R.id.tag_item_position, position)

        return view
    }

    override fun getCount(): Int {
        val items = this.items
        return items?.size ?: 0
    }

}
