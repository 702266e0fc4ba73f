/*
 * Shows diagnostic statistics for the SMR device in a list. `ConnectionEventSource` builds the
 * items from `SmrDeviceService`, and the adapter receives the whole list each time. A refresh runs
 * on every resume and whenever the service calls back through `ConnectionListener`, which only
 * happens between `onResume` and `onPause`. The more-info button slides in
 * `MonitoringDiagnosisFragment`.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import adapter.InfoItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentSmrDiagnosticsBinding
import app.util.setGone
import dagger.hilt.android.AndroidEntryPoint
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import listeners.ConnectionListener
import services.ConnectionEventSource
import services.SmrDeviceService
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class DiagnosticsFragment : Hilt_DiagnosticsFragment<FragmentSmrDiagnosticsBinding>(), ConnectionListener {

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var smrDashboardService: ConnectionEventSource

    /**
     * Created lazily once per fragment instance, so it is reused when the view is recreated.
     */
    private val statsAdapter by lazy { InfoItemAdapter() }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSmrDiagnosticsBinding {

        return FragmentSmrDiagnosticsBinding.inflate(
            inflater, container, false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return super.onCreateView(inflater, container, savedInstanceState).also {

            binding.recyclerView.adapter = statsAdapter

            // The predicate leaves the last row without a decoration.
            val decoration = SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate)
            binding.recyclerView.addItemDecoration(decoration)

            binding.moreInfoButton.setOnClickListener(::onMoreInfoClick)
        }
    }

    override fun onResume() {
        super.onResume()

        smrDeviceService.registerConnectionListener(this)

        refreshStats()
    }

    override fun onPause() {
        smrDeviceService.setConnectionListener(null)
        super.onPause()
    }

    private fun onMoreInfoClick(sender: View) {
        FragmentHelper.showFragmentFromRight(requireActivity(), MonitoringDiagnosisFragment(), R.id.contentFrameLayout)
    }

    override fun refreshStats() {

        // Rebuilds the full item list from the service's current state on every call.
        val statsItems = smrDashboardService.buildItems(smrDeviceService)

        statsAdapter.updateItems(statsItems)

        // The visibility of the whole root view follows `parametersLoaded`, the same flag the
        // dashboard uses for its monitoring section; this is a no-op when there is no view.
        this.view?.setGone(smrDeviceService.deviceSettings.parametersLoaded)
    }
}
