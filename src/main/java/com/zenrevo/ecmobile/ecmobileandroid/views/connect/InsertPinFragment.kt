/*
 * Asks for a PIN for a connected device and then either keeps the connection or ends it. The
 * confirm button passes the typed text, together with the connection service, to
 * deviceService.isAllowed. On success it shows a success message, clears the back stack and
 * requests the default profile. On failure it shows an error and a disconnected message,
 * disconnects and clears the back stack. The disconnect button ends the connection without
 * checking any PIN.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.services3.CatalogueSource
import app.ui.binding.InsertPinBinding
import app.util.makeClickable
import dagger.hilt.android.AndroidEntryPoint
import device.config.DebugLogger
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class InsertPinFragment : Hilt_InsertPinFragment<InsertPinBinding>() {

    @Inject lateinit var connectionService: BleHandler

    @Inject lateinit var notificationService: NotificationHelper

    @Inject lateinit var m4mDashboardService: CatalogueSource

    @Inject lateinit var deviceService: DeviceManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            setTitleRes(R.string.m4m_screen_title_insert_pin)
            binding.confirmButton.setOnClickListener {
                DebugLogger.logDebug("InsertPinFragment", "button pressed")

                // The input is read at the moment of the tap, so each press checks whatever the
                // field holds then.
                if (deviceService.isAllowed(connectionService, binding.pinInput.text.toString())) {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationStyle.SUCCESS,
                        R.string.toast_m4m_change_pin_ok_message,
                        NotificationDuration.SHORT
                    )
                    FragmentHelper.clearBackStack(activity)

                    // The return value of getDefaultProfile is not used here, and the call comes
                    // after the back stack has been cleared.
                    m4mDashboardService.getDefaultProfile()
                } else {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationStyle.ERROR,
                        R.string.toast_m4m_change_pin_error_message,
                        NotificationDuration.SHORT
                    )

                    // Two notifications are shown in sequence, the error first and then the
                    // disconnection notice, before the disconnect itself is requested.
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationStyle.INFO,
                        R.string.toast_bluetooth_device_disconnected_message,
                        NotificationDuration.SHORT
                    )
                    // If service is null the disconnect call is skipped, but the back stack is
                    // still cleared on the next line.
                    connectionService.service?.disconnectFromService()
                    FragmentHelper.clearBackStack(activity)
                }
            }
            binding.disconnectButton.setOnClickListener {
                // This does the same as the failure branch of the confirm button, without any
                // notification.
                connectionService.service?.disconnectFromService()
                FragmentHelper.clearBackStack(activity)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): InsertPinBinding {
        return InsertPinBinding.inflate(inflater, container, false)
    }
}
