/*
 * Supplies NamedValue items to a Spinner by copying them into its own list and filling reused or
 * newly inflated TextView rows with each item's toString text. Registered DataSetObservers are
 * told when the data is replaced. Subclasses change how rows are filled by overriding the two bind
 * methods.
 */
package app.ui.widget

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import app.device3.NamedValue

open class ListSpinnerAdapter(private val viewResource:Int = android.R.layout.simple_spinner_item,
                              private val dropDownViewResource:Int = android.R.layout.simple_spinner_dropdown_item,
                              list:List<NamedValue>? = null):
    SpinnerAdapter {

    /**
     * The adapter's own copy of the items, so later changes to the caller's list are not seen
     * until setData is called again.
     */
    private val items = mutableListOf<NamedValue>()
    private val dataSetObservable = DataSetObservable()

    init {
        if (list != null)
            items.addAll(list)
    }

    /**
     * set data
     */
    fun setData(list:List<NamedValue>?, notify:Boolean = true) {
        // Clearing first means a null list leaves the adapter empty; pass notify=false to batch
        // changes and call notifyDataSetChanged afterwards.
        items.clear()
        if (list != null)
            items.addAll(list)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Requires a non-null parent, whose context is used for inflating.
        val inflater = LayoutInflater.from(parent!!.context)
        val view = inflateView(inflater, position, convertView, parent, dropDownViewResource)
        bindDropDownView(view, getItem(position))
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(parent!!.context)
        val view = inflateView(inflater, position, convertView, parent, viewResource)
        bindView(view, getItem(position))
        return view
    }

    private fun inflateView(inflater:LayoutInflater, position:Int, view:View?, parent:ViewGroup, resource:Int):View {
        val result:View
        // Reuses convertView when one is given; otherwise it inflates the resource without
        // attaching it, because the list view adds the row itself.
        if (view == null) {
            result = inflater.inflate(resource, parent, false)
        }
        else {
            result = view
        }
        return result
    }

    /**
     * The default binding assumes the layout's root is a TextView, so a layout with another root
     * also needs this method overridden.
     */
    protected open fun bindDropDownView(view:View, item:NamedValue?) {
        (view as TextView).text = if (item != null) item.toString() else ""
    }

    protected open fun bindView(view:View, item:NamedValue?) {
        (view as TextView).text = if (item != null) item.toString() else ""
    }

    override fun getItem(position: Int): NamedValue {
        return items[position]
    }

    fun notifyDataSetChanged() {
        dataSetObservable.notifyChanged()
    }

    override fun getCount(): Int {
        return items.count()
    }

    /**
     * Ids are simply positions, which fits hasStableIds returning false.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every row reports the same type, so any convertView may be reused at any position.
     */
    override fun getItemViewType(position: Int): Int {
        return android.R.layout.simple_spinner_item
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        if (observer != null) {
            dataSetObservable.registerObserver(observer)
        }
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        if (observer != null) {
            dataSetObservable.unregisterObserver(observer)
        }
    }

}
