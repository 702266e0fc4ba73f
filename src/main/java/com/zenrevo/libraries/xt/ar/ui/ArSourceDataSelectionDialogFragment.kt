/*
 * Shows a dialog with no title that asks the user to pick one of two data sets. A click on either
 * button first dismisses the dialog, then passes a fixed label ("EMAX2" or "XT") and the
 * constructor's callBack to callbackDataSetSelection. If callbackDataSetSelection is still null at
 * click time, the choice is dropped and the dialog just closes. ListenerViewClick is an inner
 * class so it can call dismiss() and read both callbacks.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.DialogArDataSelectionBinding

class ArSourceDataSelectionDialogFragment(var callBack: () -> Unit) : DialogFragment() {
    private val listenerViewClick = ListenerViewClick()
    private lateinit var binding: DialogArDataSelectionBinding

    /**
     * Every read of the dialog sets it non-cancelable again, so the back key and touches outside
     * cannot close it. Before the dialog exists, this returns null.
     */
    override fun getDialog(): Dialog? {
        return super.getDialog()?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogArDataSelectionBinding.inflate(inflater, container,false)
        binding.btnCtaXt.setOnClickListener(listenerViewClick)
        binding.btnCtaEmax2.setOnClickListener(listenerViewClick)
        return binding.root
    }

    var callbackDataSetSelection: DataSetSelectionCallback? = null

    interface DataSetSelectionCallback {
        fun onChoose(data:String, callBack: () -> Unit)
        fun onCancel()
    }

    private inner class ListenerViewClick : View.OnClickListener {
        /**
         * dismiss() runs before onChoose, so the dialog is already closing when the handler runs.
         * Any id other than the two buttons only dismisses.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_cta_emax2 -> {
                    dismiss()
                    callbackDataSetSelection?.onChoose("EMAX2", callBack)
                }
                R.id.btn_cta_xt -> {
                    dismiss()
                    callbackDataSetSelection?.onChoose("XT", callBack)
                }
                else -> {
                    dismiss()
                }
            }
        }
    }

}
