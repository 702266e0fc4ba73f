/*
 * Feeds a list of the dark-mode choices, one row per DarkModeOption in declaration order, and
 * checks the row that matches the selected option. setSelectedOption stores the choice and
 * notifies registered observers, so the list redraws its rows through getView with the new check
 * state.
 */
package app.ui.darkmode

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ListAdapter
import it.abb.ekipconnect.R

class DarkModeAdapter(

    private val context: Context

): ListAdapter {

    private var selectedOption: DarkModeOption? = null
    private val dataSetObservable = DataSetObservable()

    fun setSelectedOption(selectedOption: DarkModeOption?) {
        this.selectedOption = selectedOption
        dataSetObservable.notifyChanged()
    }

    override fun getCount(): Int {
        return DarkModeOption.values().size
    }

    override fun getItem(position: Int): Any {
        return DarkModeOption.values()[position]
    }

    /**
     * Positions double as ids; hasStableIds can report true because the option list is a fixed
     * enum.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // The row layout's root must be a CheckedTextView, since the view is cast to one below; a
        // reused row gets its text, check state and tag rewritten.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_dark_mode_selection, parent, false)

        val itemValue = getItem(position) as DarkModeOption
        val labelView = view as CheckedTextView
        labelView.setText(itemValue.resLabel)
        labelView.isChecked = selectedOption == itemValue
        // The tag holds the row's option, so it can be read back from a clicked view.
        labelView.tag = itemValue
        return view

    }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        dataSetObservable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        dataSetObservable.unregisterObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getItemViewType(position: Int): Int {
        return android.R.layout.simple_list_item_1
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

}
