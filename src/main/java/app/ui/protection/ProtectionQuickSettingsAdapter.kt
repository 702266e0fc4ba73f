/*
 * Shows ChannelInfo entries as RecyclerView rows with name, unit and description, and one of two
 * layouts picked by the entry's visible flag. setItems replaces the list and redraws every row;
 * setItemEnabled and resetTimer change a matching entry in place without notifying the adapter, so
 * a later notify or setItems is needed before rows change on screen. View references are looked up
 * once per holder in onCreateViewHolder and reused at each bind.
 */
package app.ui.protection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device3.ChannelInfo
import app.device3.ValueType
import app.util.setGone
import app.util.setVisible
import it.abb.ekipconnect.R

class ProtectionQuickSettingsAdapter : RecyclerView.Adapter<ProtectionQuickSettingsAdapter.ProtectionViewHolder>() {
    class ProtectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are filled right after construction in onCreateViewHolder; the !! in
         * onBindViewHolder relies on the layout containing each id.
         */
        var containerLayout: LinearLayout? = null
        var activeLayout: LinearLayout? = null
        var inactiveLayout: LinearLayout? = null
        var protectionText: TextView? = null
        var thresholdText: TextView? = null
        var timeText: TextView? = null
    }

    /**
     * Owned by the adapter; setItems copies entries in, so later changes to the caller's list are
     * not seen.
     */
    private val items = mutableListOf<ChannelInfo>()

    fun setItems(data: List<ChannelInfo>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(index: Int): ChannelInfo = items[index]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProtectionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rowView = layoutInflater.inflate(R.layout.adapter_protection_quicksettings_item, parent, false)
        val holder = ProtectionViewHolder(rowView)
        holder.containerLayout = rowView.findViewById<LinearLayout>(R.id.containerLayout)
        holder.activeLayout = rowView.findViewById<LinearLayout>(R.id.activeLayout)
        holder.inactiveLayout = rowView.findViewById<LinearLayout>(R.id.inactiveLayout)
        holder.protectionText = rowView.findViewById<TextView>(R.id.protectionTextView)
        holder.thresholdText = rowView.findViewById<TextView>(R.id.thresholdTextView)
        holder.timeText = rowView.findViewById<TextView>(R.id.timeTextView)
        // The holder is also kept as the row's tag so code holding only the View can get it back.
        rowView.tag = holder
        return holder
    }

    /**
     * Linear scan returning the first entry with this valueType, or null; with duplicate types,
     * later entries are never found.
     */
    fun findItemByType(type: ValueType): ChannelInfo? {
        for (item in items) {
            if (item.valueType == type) {
                return item
            }
        }
        return null
    }

    fun resetTimer(type: ValueType, force: Boolean) {
        // Precision is handed to itemView.visibility on bind, so 0 shows the row, as View.VISIBLE
        // is 0; an absent type throws NullPointerException.
        findItemByType(type)!!.precision = 0
    }

    /**
     * visible holds the inverse of enabled: true means disabled, and onBindViewHolder inverts it
     * back. Throws when the type is absent.
     */
    fun setItemEnabled(type: ValueType, enabled: Boolean) {
        findItemByType(type)!!.visible = !enabled
    }

    override fun onBindViewHolder(holder: ProtectionViewHolder, position: Int) {
        val item = items[position]
        // Example: after setItemEnabled(type, true), visible is false, so this container ends up
        // enabled.
        holder.containerLayout!!.isEnabled = !item.visible
        holder.protectionText!!.text = item.name
        holder.thresholdText!!.text = item.unit
        holder.timeText!!.text = item.description
        // setGone and setVisible both take visible, so one flag drives both layouts.
        setGone(holder.activeLayout!!, item.visible)
        setVisible(holder.inactiveLayout!!, item.visible)
        // Precision is used directly as a View visibility constant; any value other than the View
        // constants would be passed through unchecked.
        holder.itemView.visibility = item.precision
    }
}
