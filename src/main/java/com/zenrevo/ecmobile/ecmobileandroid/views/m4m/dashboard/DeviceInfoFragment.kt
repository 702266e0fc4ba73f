/*
 * Shows the selected breaker's model, product name with tag, serial number and firmware version,
 * with buttons to rename the tag and to disconnect. In onCreateView it registers itself as a
 * listener on the catalogue source and fills the views once from the selected profile. Every later
 * onDataReceived callback fills them again. deviceInfo keeps the latest data, and the rename
 * dialog uses it as its starting text.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import tracking.AppUsageTracker
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import app.services3.CatalogueSource
import app.ui.binding.FragmentM4mDashboardDeviceInfoBinding
import app.util.getDrawableId
import app.util.setGone
import app.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import listener.DeviceDataListener
import monitor.BreakerInfo

@AndroidEntryPoint
class DeviceInfoFragment : Hilt_DeviceInfoFragment<FragmentM4mDashboardDeviceInfoBinding>(),
    DeviceDataListener {

    /**
     * Holds the latest data. It is null until the first onDataReceived and is replaced on each
     * callback.
     */
    private var deviceInfo: BreakerInfo? = null

    @Inject
    lateinit var m4mDashboardService: CatalogueSource
    @Inject
    lateinit var notificationService: NotificationHelper
    @Inject
    lateinit var connectionService: BleHandler
    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    @Inject
    lateinit var deviceStatusCache: DeviceManager

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentM4mDashboardDeviceInfoBinding {
        return FragmentM4mDashboardDeviceInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        binding.nameEditButton.setVisible(true)
        binding.nameEditButton.setOnClickListener { view -> onChangeTagNameClick(view) }
        binding.disconnectButton.setOnClickListener { view -> onDisconnectClick(view) }

        // The fragment registers before the first direct fill, so updates from then on also
        // refresh the views. The direct call fills the views at once from the current selection
        // instead of waiting for a push.
        m4mDashboardService.addListener(this)
        onDataReceived(m4mDashboardService.getSelectedProfile())

        return rootView
    }

    /*
    ********************************************************************************
    * Click methods
    ********************************************************************************
    */

    private fun onChangeTagNameClick(view: View) {
        // The dialog opens with the current tag name, or with empty text when there is no data or
        // no tag yet.
        DialogHelper.showTextEditDialog(
            requireContext(),
            getString(R.string.dialog_cbtagname_change_title),
            deviceInfo?.tagName ?: "",
            getString(R.string.dialog_cbtagname_change_message),
            { newTagName ->
                appUsageTracker.trackEvent("dashboard", "tap", "change_tag_name")
                // The result of hasFeature for the entered name picks the notification: SUCCESS
                // style when true, ERROR style when false. Both are VERY_SHORT.
                if (m4mDashboardService.hasFeature(newTagName)) {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.SUCCESS,
                        R.string.toast_cbtagname_change_success,
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )
                } else {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.ERROR,
                        R.string.toast_cbtagname_change_error,
                        NotificationHelper.NotificationDuration.VERY_SHORT
                    )
                }
            },
            null
        )
    }

    private fun onDisconnectClick(view: View){
        // Only the positive choice has an action; null is passed for the other callback.
        DialogHelper.showYesNoDialog(
            requireContext(),
            getString(R.string.notification_device_disconnection_title),
            getString(R.string.notification_device_disconnection_description),
            {
                appUsageTracker.trackEvent("dashboard", "tap", "disconnect")
                // setPackage limits the broadcast to receivers in this app's package. The
                // broadcast goes out before the service disconnects and before the activity
                // finishes.
                context?.sendBroadcast(Intent("ACTION_BLE_DISCONNECTED")
                    .setPackage(requireContext().packageName))
                connectionService.service?.disconnectFromService()
                // context, service and activity are all read with safe calls, so a detached
                // fragment or a missing service skips that step instead of throwing.
                activity?.finish()
            },
            null
        )
    }

    /*
    ********************************************************************************
    * Inflate fields with data
    ********************************************************************************
    */
    override fun onDataReceived(cache: BreakerInfo) {
        deviceInfo = cache
        // A salveId of -1 marks a simulator, and a simulator keeps whatever product image the
        // layout already shows.
        val isSimulatorDevice = deviceInfo?.salveId == -1

        if (!isSimulatorDevice) {
            // The image is looked up by name from salveId; for example, salveId 7 gives
            // "drawable/product_device_7".
            val productIdOpt = getDrawableId(requireContext(), "drawable/product_device_" + deviceInfo?.salveId)
            binding.productImageView.setImageResource(productIdOpt)
        }
        binding.modelNameTextView.text = deviceInfo?.tripUnitType
        // Example: productName "Breaker" and tagName "A1" give "Breaker - A1". A null or empty tag
        // gives just "Breaker".
        val tagName = if (TextUtils.isEmpty(deviceInfo?.tagName)) "" else " - " + deviceInfo?.tagName
        binding.productNameTextView.text = deviceInfo?.productName + tagName
        // setGone receives true when productName is null or empty.
        binding.productNameTextView.setGone(deviceInfo?.productName.isNullOrEmpty())
        binding.serialNumberValueTextView.text = deviceInfo?.serialNumber
        binding.firmwareVersionValueTextView.text = deviceInfo?.swVersionTripUnit
    }

    companion object {
        private val TAG = DeviceInfoFragment::class.java.canonicalName
    }
}
