/*
 * Hosts the monitoring screen. When its view is created it records a screen view, disconnects the
 * shared monitoring service and hides the diagnostic view. It disconnects the service again when
 * paused, so the service is told to disconnect both on entering and on leaving this screen.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.EkipMonitoringBinding
import app.util.makeClickable
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import tracking.AppUsageTracker

@AndroidEntryPoint
class MonitoringFragment : Hilt_MonitoringFragment<EkipMonitoringBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EkipMonitoringBinding {
        return EkipMonitoringBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to the host activity, so fragments in the same activity share one
     * ekipMonitoringService through it.
     */
    private val viewModel : EkipDeviceViewModel by activityViewModels()

    /**
     * Hilt fills this before onCreateView runs; reading it before injection throws because it is
     * lateinit.
     */
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        // This runs on every view creation, so returning to this screen from the back stack
        // records another screen view.
        appUsageTracker.trackScreen("ekip/monitoring", MonitoringFragment::class.java.simpleName)

        // The null-safe calls below handle a null view from super, and a null view is returned
        // unchanged.
        viewModel.ekipMonitoringService.disconnect()

        // Hide the Diana diagnostic view
        view?.findViewById<View>(R.id.frag_monitoring_diana_diagnostic)?.setVisible(false)

        return view
    }

    override fun onPause() {
        super.onPause()

        viewModel.ekipMonitoringService.disconnect()
    }
}
