/*
 * Binds one line to a row with a visibility switch, a color swatch and a name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.widget.CompoundButton
import app.dataviewer.DataViewerLineData
import app.ui.binding.LineItemBinding
import app.util.setTagData
import ui.base.BindingViewHolder

class LineSelectionDatasetViewHolder(binding: LineItemBinding, private val listenerSignalInfoChecked: CompoundButton.OnCheckedChangeListener) :
    BindingViewHolder<LineItemBinding, DataViewerLineData>(binding) {
    override fun bind(item: DataViewerLineData?) {
        with(binding) {
            // The listener is detached while the switch state is set from the item, so recycling a
            // row does not report a user change. It is attached again after the state is set.
            lineSwitch.setOnCheckedChangeListener(null)
            lineSwitch.isEnabled = item?.enabled == true
            lineSwitch.isChecked = item?.isVisible == true
            // The item and both adapter positions are given to setTagData on the switch before its
            // listener is attached.
            lineSwitch.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)
            lineSwitch.setOnCheckedChangeListener(listenerSignalInfoChecked)
            // A null item gives color 0 and an unchecked, disabled switch.
            lineColorView.setBackgroundColor(item?.color ?: 0)
            lineNameLabel.text = item?.name
        }
    }
}
