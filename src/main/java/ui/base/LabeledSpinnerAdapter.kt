/*
 * Spinner adapter that shows each LabelProvider item's label in single-TextView rows built from
 * the platform spinner layouts. Both constructors pass a list to setItems, which stores it and
 * notifies the spinner, and a null array becomes an empty list. Rows are inflated only when no
 * recycled convertView is offered.
 */
package ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import labeling.LabelProvider

class LabeledSpinnerAdapter<T : LabelProvider> : BaseAdapter {
    private var items: List<T>? = null

    constructor(array: Array<out T>?) : super() {
        var list = array?.toList()
        if (list == null) {
            list = listOf()
        }
        setItems(list)
    }

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(dropDownResource(position), parent, false)
        }
        (view as TextView).setText(getItem(position).label)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            // getItemViewType returns a layout resource here, and that value is reused directly as
            // the id to inflate.
            view = inflater.inflate(getItemViewType(position), parent, false)
        }
        (view as TextView).setText(getItem(position).label)
        return view
    }

    // layout resource of the drop-down rows
    private fun dropDownResource(position: Int): Int = android.R.layout.simple_spinner_dropdown_item

    override fun getItem(position: Int): T {
        return items!![position]
    }

    /**
     * Only enum items have an ordinal; any other item, or null, gives -1.
     */
    fun ordinalOf(item: T?): Int {
        return if (item is Enum<*>) item.ordinal else -1
    }

    override fun getCount(): Int {
        // items is null only until a constructor's call to setItems runs, so the count is 0 before
        // then.
        return if (items == null) 0 else items!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // return spinner item layout resource
        return android.R.layout.simple_spinner_item
    }

    /**
     * Set the initial list of items passed in the constructor
     * which will be used until a call to setItems is made.
     */
    constructor(items: List<T>) : super() {
        setItems(items)
    }

}
