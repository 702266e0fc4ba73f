/*
 * Shows every UserType constant in a spinner. UserType.values() is passed to ArrayAdapter, so the
 * superclass holds the list and supplies getCount and getItem. Rows show each constant's label,
 * drop-down rows reuse getView with added padding, and each text view is tagged with its item and
 * position.
 */
package app.warranty.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.ui.binding.TextViewOnlyBinding
import it.abb.ekipconnect.R
import warranty.UserType

class ProfileTypeAdapter
/**
 * Default adapter constructor.
 *
 * @param context The calee context.
 */
(context: Context) : ArrayAdapter<UserType>(context, 0, 0, UserType.values()) {

    /**
     * {@inheritDoc}
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_extended_warranty_profile_type
    }

    /**
     * {@inheritDoc}
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // getView clears padding on reused views first, and then padding is added on all sides, so
        // drop-down rows are roomier than the selected row.
        val dropDownView = getView(position, convertView, parent)

        val padding = dropDownView.resources.getDimensionPixelSize(R.dimen.padding_10)
        dropDownView.setPaddingRelative(padding, padding, padding, padding)

        return dropDownView
    }

    /**
     * {@inheritDoc}
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: TextViewOnlyBinding
        var view: View

        if (convertView != null) {
            // A recycled view may keep padding set by getDropDownView, so it is reset to zero
            // before reuse.
            convertView.setPaddingRelative(0, 0, 0, 0)

            view = convertView
            binding = view.tag as TextViewOnlyBinding

        } else {
            view = LayoutInflater.from(context)
                    .inflate(getItemViewType(position), parent, false)
            binding = TextViewOnlyBinding.bind(view)
            view.tag = binding
        }

        val textView = binding.textView
        val item = getItem(position)

        // The non-null assertion holds for positions inside the values array the superclass was
        // given.
        textView.setText(item!!.label)
        textView.setTag(R.id.tag_item_item, item)
        textView.setTag(R.id.tag_item_position, position)

        return view
    }

}
