/*
 * Shows the identity of the device held in `SmrDeviceService.deviceSettings`. The product image is
 * picked once when the view is created. Four text fields are filled by `refreshInfo`, which runs
 * on every resume and again whenever the service calls back through `ReadListener`. The service
 * only holds this fragment as its listener between `onResume` and `onPause`, so callbacks arrive
 * only while the fragment is visible. The info button opens a dialog whose text comes from
 * `getDeviceInfoText`.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device2.DeviceType
import app.ui.binding.FragmentSmrDashboardDeviceInfoBinding
import dagger.hilt.android.AndroidEntryPoint
import device.config.DeviceMatcher
import it.abb.ekipconnect.R
import javax.inject.Inject
import listeners.ReadListener
import services.SmrDeviceService

@AndroidEntryPoint
class DeviceInfoFragment : Hilt_DeviceInfoFragment<FragmentSmrDashboardDeviceInfoBinding>(), ReadListener {

    @Inject
    lateinit var deviceService: DeviceManager

    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    /**
     * Builds the dialog text by choosing a string resource from the device type and filling it
     * with four values in a fixed order: name, version, info and link text.
     */
    private fun getDeviceInfoText(): String {

        val deviceSettings = smrDeviceService.deviceSettings
        // When the identifier is null, this fallback name is used both for display and for the TCS
        // match below, and it never matches the "P" name.
        val deviceName = deviceSettings.deviceLinkIdentifier ?: "CM-TCN.011"
        val networkId = deviceSettings.deviceLinkVersion
        val address = deviceSettings.deviceLinkInfo
        val firmwareVersion = deviceSettings.deviceLink.linkText

        val labelId = when (deviceSettings.deviceType) {
            DeviceType.UNKNOWN,
            DeviceType.CM_TCN011,
            DeviceType.CM_TCN012 -> R.string.smr_device_info_detail_dialog

            // The comparison ignores case, so a device named "cm-tcs.011p" also gets the "P"
            // detail text; any other `CM_TCS011` name gets the plain TCS text.
            DeviceType.CM_TCS011 -> if ("CM-TCS.011P".equals(deviceName, true)) {
                R.string.smr_tcs11_p_device_info_detail_dialog
            } else {
                R.string.smr_tcs11_device_info_detail_dialog
            }
        }

        return String.format(getString(labelId), deviceName, networkId, address, firmwareVersion)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSmrDashboardDeviceInfoBinding {

        return FragmentSmrDashboardDeviceInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return super.onCreateView(inflater, container, savedInstanceState).also {

            val session = deviceService.getSession(connectionService)

            // The name from the live session wins; if there is no session, or it has no name, the
            // stored link identifier is used, which may itself be null.
            val deviceName = session?.deviceName ?: smrDeviceService.deviceSettings.deviceLinkIdentifier
            // The matcher gets a default drawable, and `!!` throws if it still returns null.
            val deviceIconRes = DeviceMatcher.getDeviceIconRes(deviceName, R.drawable.product_smr_cm_tcn)!!
            binding.productImageView.setImageResource(deviceIconRes)

            binding.infoButtonImageView.setOnClickListener(::onInfoClick)
        }
    }

    private fun onInfoClick(sender: View) {

        val context = requireContext()
        // The title shows the raw identifier with no fallback, unlike the message text.
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setTitle(smrDeviceService.deviceSettings.deviceLinkIdentifier)
            .setMessage(getDeviceInfoText())
            .setPositiveButton(R.string.dialog_cta_close, ::onDialogCancel)
            .show()
    }

    private fun onDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Calling `refreshInfo` right after registering makes the fields show the current settings
        // even if no new read happens.
        smrDeviceService.registerListener(this)

        refreshInfo()
    }

    override fun onPause() {
        smrDeviceService.setReadListener(null)
        super.onPause()
    }

    override fun refreshInfo() {

        // Each null value is shown as a fixed fallback text instead of an empty field.
        binding.deviceNameTextView.text = smrDeviceService.deviceSettings.deviceLinkIdentifier ?: "CM-TCN.011"
        binding.productIdTextView.text = smrDeviceService.deviceSettings.deviceLinkVersion ?: "1SVR750740R0110"
        binding.serialNumberTextView.text = smrDeviceService.deviceSettings.deviceLinkInfo ?: "-"
        binding.firmwareVersionTextView.text = smrDeviceService.deviceSettings.deviceLink.linkText ?: "-"
    }
}
