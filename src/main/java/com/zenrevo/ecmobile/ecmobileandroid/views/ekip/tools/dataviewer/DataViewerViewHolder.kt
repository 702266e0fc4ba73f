/*
 * Fills one row of the signal summary list from a DataViewerSignalInfo, showing the signal name,
 * its colour swatch and seven statistics, each written as a value followed by its unit.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import ui.base.BindingViewHolder
import app.ui.binding.SignalInfoBinding
import app.dataviewer.DataViewerSignalInfo

class DataViewerViewHolder(binding: SignalInfoBinding) :
    BindingViewHolder<SignalInfoBinding, DataViewerSignalInfo>(binding) {

    override fun bind(item: DataViewerSignalInfo?) {
        // A null item sets nothing, so a recycled row keeps whatever text and colour it showed
        // before.
        item?.let {
            binding.lblSignalInfoName.text = item.name
            binding.viewSignalInfoColor.setBackgroundColor(item.color)
            // Each label is the value, a space, then the unit, so a value of 3.2 with unit V shows
            // as "3.2 V".
            binding.lblSignalInfoMaxValue.text = "${item.max.value} ${item.max.unitMeasure}"
            binding.lblSignalInfoMinValue.text = "${item.min.value} ${item.min.unitMeasure}"
            binding.lblSignalInfoPeak2peakValue.text = "${item.peak2Peak.value} ${item.peak2Peak.unitMeasure}"
            binding.lblSignalInfoRmsValue.text = "${item.rms.value} ${item.rms.unitMeasure}"
            binding.lblSignalInfoMeanValue.text = "${item.mean.value} ${item.mean.unitMeasure}"
            binding.lblSignalInfoScaleValue.text = "${item.scale.value} ${item.scale.unitMeasure}"
            binding.lblSignalInfoOffsetValue.text = "${item.offset.value} ${item.offset.unitMeasure}"
        }
    }
}
