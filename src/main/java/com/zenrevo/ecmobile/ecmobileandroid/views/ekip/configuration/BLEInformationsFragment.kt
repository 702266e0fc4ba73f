/*
 * Shows the Bluetooth details of the current device session and, for users who hold the OTA
 * feature flag, opens the OTA update screen. onCreateView fills the name and address from the
 * session and asks the device service to read firmware and stack versions, passing this fragment
 * as the listener. The BleServiceListener callbacks post each new value to the main looper before
 * writing it into the bound text views. The fragment is the connection's uiCallback from onResume
 * until onStop, and onStop also resets the device session.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import app.graph.GraphUser
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment
import app.device.contract.BleHandler
import app.device.contract.ResultSource
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.BleInformationsBinding
import it.abb.ekipconnect.R
import javax.inject.Inject
import listeners.BleServiceListener
import device.config.FragmentHelper
import roles.FeatureFlag
import tracking.AppUsageTracker
import app.util.makeClickable
import app.util.setVisible

@AndroidEntryPoint
class BLEInformationsFragment : Hilt_BLEInformationsFragment<BleInformationsBinding>(), BleServiceListener {

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Before replacing the content frame with the OTA screen, it calls onStart on the date-time
     * service and unregisters the connection from the device service.
     */
    private fun openOtaUpdate(v: View?) {
        viewModel.ekipConfigDateTimeService.onStart()
        viewModel.deviceService.unregister(connectionService)
        FragmentHelper.showFragment(requireActivity(), OTAUpdateFragment(), R.id.contentFrameLayout)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = BleInformationsBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {

            appUsageTracker.trackScreen("ekip/bluetooth_info_and_updates", BLEInformationsFragment::class.java.simpleName)

            setTitleRes(R.string.ekip_screen_title_configuration_bluetooth_info_update)
            actionBarVisible = true
            // Passing this as the listener means the version text views are filled later, through
            // onStackVersionChanged and onFirmwareVersionChanged.
            viewModel.deviceService.readFwAndStackVersions(connectionService, this)
            val deviceInfo = viewModel.deviceService.getSession(connectionService)
            binding.nameTextView.text = deviceInfo?.deviceName
            binding.addressTextView.text = deviceInfo?.address
            // The MTU view first shows the session's txPower. onMtuChanged overwrites it later,
            // and all three fields stay empty if there is no session.
            binding.mtuTextView.text = deviceInfo?.txPower?.toString()

            // This throws if the account result is null or is not a GraphUser.
            val graphUser = accountService.result.value!! as GraphUser

            binding.updateOTAButton.also { updateOTAButton ->
                updateOTAButton.setVisible(graphUser.hasPermission(FeatureFlag.OTA_ALLOW_UPDATE))
                updateOTAButton.setOnClickListener(View.OnClickListener { v: View? ->
                    openOtaUpdate(
                        v
                    )
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared again in onStop, so RSSI and MTU updates reach this screen only while it is at
        // least started.
        connectionService.service?.uiCallback = this
    }

    override fun onStop() {
        super.onStop()
        connectionService.service?.uiCallback = null
        // onStop also calls onError on the date-time service and resets the device through the
        // connection handler.
        viewModel.ekipConfigDateTimeService.onError()
        viewModel.deviceService.resetDevice(connectionService)
    }

    override fun onRssiChanged(rssi: String) {
        // The callback can arrive off the main thread, so the binding is touched only inside the
        // posted block. The same holds for each callback below.
        Handler(Looper.getMainLooper()).post { updateRssi(rssi) }
    }

    override fun onMtuChanged(mtu: String) {
        Handler(Looper.getMainLooper()).post { updateMtu(mtu) }
    }

    override fun onBatteryLevel(batteryLevel: String) {
    }

    override fun onStackVersionChanged(stackVersion: String) {
        Handler(Looper.getMainLooper()).post { updateStackVersion(stackVersion) }
    }

    override fun onFirmwareVersionChanged(firmwareVersion: String) {
        Handler(Looper.getMainLooper()).post { updateFirmwareVersion(firmwareVersion) }
    }

    private fun updateStackVersion(stackVersion: String) {
        binding.stackTextView.text = stackVersion
    }

    private fun updateFirmwareVersion(firmwareVersion: String) {
        binding.firmwareTextView.text = firmwareVersion
    }

    private fun updateMtu(mtu: String) {
        binding.mtuTextView.text = mtu
    }

    private fun updateRssi(rssi: String) {
        binding.rssiTextView.text = rssi
    }
}
