/*
 * Shows a full-screen dialog where the user picks a file name and a time window before downloading
 * one channel's log. The slider starts at 0 and reaches maxDuration, with the file name prefilled
 * from the device. On download the dialog checks that the name is not empty and that the start is
 * before the end, then dismisses itself and passes the values to the callback. Otherwise it shows
 * a toast and stays open.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.datalogger.Channel
import app.device.model.DeviceModel
import app.ui.binding.DataLoggerDownloadBinding
import device.config.DeviceFileManager
import it.abb.ekipconnect.R

class EkipToolDataLoggerDownloadDialogFragment(
    private val equipment: DeviceModel,
    private val channel: Channel,
    private val maxDuration: Int,
    private val callback: DownloadCallback
) : DialogFragment() {

    private lateinit var binding: DataLoggerDownloadBinding
    private val clickListener = DownloadClickListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataLoggerDownloadBinding.inflate(inflater, container, false)
        binding.filenameInput.setText(DeviceFileManager.logFileName(equipment))
        binding.cancelButton.setOnClickListener(clickListener)
        binding.downloadButton.setOnClickListener(clickListener)
        // The end of the range is set before the thumbs, so the thumb at maxDuration is inside the
        // range.
        binding.timeFrameSlider.setValueTo(maxDuration.toFloat())
        binding.timeFrameSlider.setValues(0f, maxDuration.toFloat())
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Dialog_FullScreen)
    }

    private inner class DownloadClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            // One listener serves both buttons, so it routes by view id.
            if (v == null) return
            when (v.id) {
                R.id.btn_cta_cancel -> {
                    dismiss()
                }
                R.id.btn_cta_download -> {
                    // Throws if the input text is null.
                    val filename = binding.filenameInput.text!!.toString()
                    val range = binding.timeFrameSlider.values
                    // toInt truncates the value. For example, thumbs at 12.7 and 40.2 give an
                    // offset of 12 and a limit of 40.
                    val offset = range[0].toInt()
                    val limit = range[1].toInt()

                    // Equal thumbs, such as 30 and 30, fail the check, as does an empty name.
                    if (filename.isNotEmpty() && offset < limit) {
                        // Dismisses the dialog before the callback runs, so the callback's work
                        // happens with the dialog already gone.
                        dismiss()
                        callback.onDownload(channel, filename, maxDuration, offset, limit)
                    } else {
                        Toast.makeText(v.context, "Complete the form", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {}
            }
        }
    }

    interface DownloadCallback {
        /**
         * maxDuration is passed along with offset and limit, which lie between 0 and maxDuration.
         */
        fun onDownload(channel: Channel, filename: String, maxDuration: Int, offset: Int, limit: Int)
    }
}
