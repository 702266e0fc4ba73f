/*
 * Backs a spinner with a replaceable list of Option entries, drawing each closed and dropped-down
 * row from the platform's one-TextView spinner layouts and filling it with the option's name.
 * setItems swaps the list and asks the spinner to redraw.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import roles.Option

/**
 * Spinner adapter of the roles that may be requested: each row shows the option's name.
 */
class OptionSpinnerAdapter : BaseAdapter() {
    private var items: List<Option> = listOf()

    fun setItems(items: List<Option>?) {
        this.items = items ?: listOf()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Option = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_item, position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent)

    private fun row(layout: Int, position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; the cast holds because both platform layouts inflate
        // a single TextView.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        (view as TextView).text = items[position].name
        return view
    }
}
