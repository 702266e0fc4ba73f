package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import ui.base.BindingViewHolder
import app.ui.binding.SignalInfoBinding
import app.dataviewer.DataViewerSignalInfo

class DataViewerViewHolder(binding: SignalInfoBinding) :
    BindingViewHolder<SignalInfoBinding, DataViewerSignalInfo>(binding) {

    /**
     * A null item leaves every label and the color as the previous bind set them.
     */
    override fun bind(item: DataViewerSignalInfo?) {
        item?.let {
            binding.nameLabel.text = item.name
            binding.colorView.setBackgroundColor(item.color)
            // Each label shows value and unit separated by one space; value 12.5 with unit "A"
            // reads "12.5 A".
            binding.maxValueLabel.text = "${item.max.value} ${item.max.unit}"
            binding.minValueLabel.text = "${item.min.value} ${item.min.unit}"
            binding.peak2peakValueLabel.text = "${item.peak2Peak.value} ${item.peak2Peak.unit}"
            binding.rmsValueLabel.text = "${item.rms.value} ${item.rms.unit}"
            binding.meanValueLabel.text = "${item.mean.value} ${item.mean.unit}"
            binding.scaleValueLabel.text = "${item.scale.value} ${item.scale.unit}"
            binding.offsetValueLabel.text = "${item.offset.value} ${item.offset.unit}"
        }
    }
}
