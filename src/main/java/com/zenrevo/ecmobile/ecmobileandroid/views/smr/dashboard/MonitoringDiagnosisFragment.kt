/*
 * Shows the device's diagnosis data as an accordion list: it records the screen visit, sets the
 * title, then builds five settings groups from the injected ConnectionEventSource and hands them
 * to the adapter. All data is gathered once, inside onCreateView, from the device service's state
 * at that moment; nothing on this screen refreshes it later.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device3.DeviceSettings
import dagger.hilt.android.AndroidEntryPoint
import services.ConnectionEventSource
import services.SmrDeviceService
import tracking.AppUsageTracker
import app.ui.binding.SmrDashboardMonitoringDiagnosisBinding
import adapter.AccordionAdapter
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class MonitoringDiagnosisFragment :
    Hilt_MonitoringDiagnosisFragment<SmrDashboardMonitoringDiagnosisBinding>() {
    @Inject
    lateinit var smrDashboardService: ConnectionEventSource

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrDashboardMonitoringDiagnosisBinding =
        SmrDashboardMonitoringDiagnosisBinding.inflate(inflater, container, false)

    /**
     * Created on first use in onCreateView. The fragment instance keeps it, so a later view
     * recreation reuses the same adapter and simply gives it new items.
     */
    private val diagnosisAdapter by lazy {
        AccordionAdapter(
            null,
            null,
            "smr_diagnosis_"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the binding through createBinding here, so binding is only
        // usable after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        appUsageTracker.trackScreen(
            "smr/diagnosis",
            MonitoringDiagnosisFragment::class.java.simpleName
        )
        setTitleRes(R.string.smr_screen_title_dashboard_diagnosis)
        actionBarVisible = true

        val ctx = requireContext()
        // The order of this list is the order of the accordion sections, from connection down to
        // status. Each group is read from smrDeviceService with the current context.
        val items: List<DeviceSettings> = listOf(
            smrDashboardService.getConnectionSettings(smrDeviceService, ctx),
            smrDashboardService.getCommunicationSettings(smrDeviceService, ctx),
            smrDashboardService.getErrorSettings(smrDeviceService, ctx),
            smrDashboardService.getSystemSettings(smrDeviceService, ctx),
            smrDashboardService.getStatusSettings(smrDeviceService, ctx)
        )

        // Items are loaded before the adapter is attached, so the list shows its full content on
        // the first layout.
        diagnosisAdapter.updateItems(items)
        binding.recyclerView.adapter = diagnosisAdapter

        return view
    }
}
