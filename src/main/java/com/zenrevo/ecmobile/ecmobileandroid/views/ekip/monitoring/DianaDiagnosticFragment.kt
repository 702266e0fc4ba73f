/*
 * Shows the diagnostic data list for a device: once the base class has created the view, the
 * adapter is attached to the binding's recycler view, and the shared view model is told to check
 * whether the device is supported.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipDianaDiagnosticBinding
import diagnostic.DiagnosticAdapter

@AndroidEntryPoint
class DianaDiagnosticFragment :
    Hilt_DianaDiagnosticFragment<EkipDianaDiagnosticBinding>() {

    /**
     * Scoped to the host activity, so this instance is shared with the other fragments of that
     * activity.
     */
    private val viewModel by activityViewModels<EkipDeviceViewModel>()

    private val adapter = DiagnosticAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call runs first, and the binding is read only after it returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val dataRecyclerView = binding.rvEkipDianaDiagnosticData
        dataRecyclerView.adapter = adapter

        viewModel.isSupportedDevice()

        return view
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EkipDianaDiagnosticBinding {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return EkipDianaDiagnosticBinding.inflate(inflater, container, false)
    }
}
