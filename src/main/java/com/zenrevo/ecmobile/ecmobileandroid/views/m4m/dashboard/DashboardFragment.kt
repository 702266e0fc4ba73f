/*
 * Runs the dashboard screen. The base class inflates the dashboard binding through createBinding.
 * The fragment logs a screen view each time its view is created, and asks the connection service
 * to restart the dongle whenever it pauses.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.ui.binding.M4mDashboardBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DashboardFragment :
    Hilt_DashboardFragment<M4mDashboardBinding>() {
    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    @Inject
    lateinit var deviceStatusCache: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()
        // This runs on every view creation, so if the view is destroyed and recreated, another
        // screen view is logged.
        appUsageTracker.trackScreenView("m4m/dashboard", DashboardFragment::class.java.simpleName)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // A safe call: if the handler has no service, onPause only calls super.
        connectionService.service?.restartDongle()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): M4mDashboardBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return M4mDashboardBinding.inflate(inflater, container, false)
    }
}
