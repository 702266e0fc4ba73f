/*
 * Shows the Bluetooth details of the connected device and offers an entry point to the OTA update.
 * onCreateView fills in the name and address from the session and asks for the firmware and stack
 * versions. The answers arrive through BleServiceListener callbacks, which reach this fragment
 * after onResume registers it as uiCallback. Each callback posts its text to a main-looper
 * Handler, so views are touched on the UI thread. onStop resets the device and calls onRemoved
 * with the device settings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tracking.AppUsageTracker
import device.config.FragmentHelper
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.services3.DeviceEventListener
import app.ui.binding.BleInformationsBinding
import app.util.makeClickable
import app.util.setVisible
import listeners.BleServiceListener
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class BLEInformationsFragment : Hilt_BLEInformationsFragment<BleInformationsBinding>(), BleServiceListener {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var m4mConfigDateTimeService: DeviceEventListener

    /**
     * Created at the start of onCreateView, before onResume registers the callbacks, so no post
     * can reach an uninitialized handler.
     */
    private lateinit var _handler: Handler

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        BleInformationsBinding.inflate(inflater, container, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //This method is to be able to interact with ui in BleServiceListener callbacks
        _handler = Handler(Looper.getMainLooper());

        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen(
            "m4m/bluetooth_info_and_updates",
            BLEInformationsFragment::class.java.simpleName
        )

        setTitleRes(R.string.m4m_screen_title_configuration_bluetooth_info_update)
        actionBarVisible = true

        deviceService.disconnect(connectionService)
        val deviceInfo = deviceService.getSession(connectionService)
        // set the device name and address
        binding.nameTextView.text = deviceInfo?.deviceName
        binding.addressTextView.text = deviceInfo?.address

        // mtuTextView first shows txPower; onMtuChanged later replaces it with the MTU value.
        binding.mtuTextView.text = deviceInfo?.txPower?.toString()

        binding.updateOTAButton.setVisible(false)
        // Unregisters the connection before showing OTAUpdateFragment in contentFrameLayout.
        binding.updateOTAButton.setOnClickListener {
            deviceService.unregister(connectionService)
            FragmentHelper.showFragment(requireActivity(), OTAUpdateFragment(), R.id.contentFrameLayout)
        }

        // The versions are not returned here; they appear through onFirmwareVersionChanged and
        // onStackVersionChanged.
        deviceService.readFwAndStackVersions(connectionService)


        return view
    }

    override fun onResume() {
        super.onResume()

            // Registered again on each resume; the safe call skips registration when the handler
            // has no service.
            connectionService.service?.uiCallback = this

    }

    override fun onStop() {
        super.onStop()
        // The device is reset first, then onRemoved receives the device settings.
        deviceService.resetDevice(connectionService)
        m4mConfigDateTimeService.onRemoved(deviceService.settings)
    }

    override fun onFirmwareVersionChanged(firmwareVersion: String) {
        _handler.post {
            binding.firmwareTextView.text = firmwareVersion
        }
    }

    override fun onStackVersionChanged(stackVersion: String) {
        _handler.post {
            binding.stackTextView.text = stackVersion
        }
    }

    override fun onRssiChanged(rssi: String) {
        _handler.post {
            binding.rssiTextView.text = rssi
        }
    }

    /**
     * Battery level is not shown on this screen.
     */
    override fun onBatteryLevel(batteryLevel: String) {
        // deliberately empty
    }

    override fun onMtuChanged(mtu: String) {
        _handler.post {
            binding.mtuTextView.text = mtu
        }
    }
}
