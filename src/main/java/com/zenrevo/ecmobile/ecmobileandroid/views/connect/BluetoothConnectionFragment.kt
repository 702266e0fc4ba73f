/*
 * Scans for Bluetooth LE devices, lists those that pass a scan filter, and either connects to a
 * chosen device or opens a pairing tutorial. In onStart the broadcast receiver is registered. If
 * LE is supported, the code asks for Bluetooth enablement, location permission and location
 * services, then starts a scan that stops itself after 60 seconds. Devices arrive two ways,
 * through DeviceScanCallback and through the BleEventReceiver broadcasts. Both paths apply the
 * same scanFilter-or-OTA test and skip duplicates before adding to deviceAdapter. onPause stops
 * the scan and lifts any touch block, and onStop unregisters the receiver.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import app.adapters.ButtonAdapter
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.BluetoothConnectionBinding
import ble.device2.DeviceInfo
import device.config.DeviceMatcher
import device.config.DeviceMatcher.ScanFilterType
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.NotificationHelper
import tracking.AppUsageTracker
import app.util.encryptedPreferences
import app.util.getViewTag
import app.util.makeClickable
import app.util.setVisible

/**
 * Hilt-injected screen whose lifecycle callbacks drive scanning; the injected services must be
 * present before onCreateView and onStart use them.
 */
@AndroidEntryPoint
class BluetoothConnectionFragment : Hilt_BluetoothConnectionFragment<BluetoothConnectionBinding>() {

    @Inject
    lateinit var deviceService: DeviceManager

    /**
     * Its service property is dereferenced with !! when scanning, stopping and connecting, so it
     * must be non-null whenever those paths run.
     */
    @Inject
    lateinit var connectionService: BleHandler

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var appUsageTracker: AppUsageTracker
    /**
     * Looked up from the hosting activity's toolbar and may stay null; it is shown while a scan
     * runs and hidden when it stops.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Main-looper handler that carries only the scan timeout, so clearing it with a null token
     * drops every pending stop.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val clickListener = ConnectClickListener()

    /**
     * Shared by both discovery paths and by the empty-view checks, so every addition goes through
     * the same containsItem deduplication.
     */
    private val deviceAdapter by lazy {
        ButtonAdapter(clickListener)
    }

    /**
     * Stays NONE unless the fragment arguments name a known filter type in onCreateView.
     */
    private var scanFilter: ScanFilterType = ScanFilterType.NONE

    /**
     * Takes null when called from startScanIfReady, or the denied permission array from an
     * ACTION_LOCATION_PERMITTED broadcast. If no rationale should be shown and the "first time"
     * flag is unset, it clears the back stack, toasts, sets the flag and still re-requests. If the
     * flag is already set, it only toasts and returns without requesting.
     */
    private fun requestLocationPermission(results: Array<out String>?) {
        val prefs: SharedPreferences = requireContext().encryptedPreferences()

        results?.let {
            // Reads only the first entry, so a non-null array must contain at least one
            // permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    results[0]
                ).not() && prefs.getBoolean(VALUE_FIRST_TIME, false).not()
            ) {
                FragmentHelper.clearBackStack(requireActivity())
                Toast.makeText(
                    activity,
                    R.string.toast_location_activation_message,
                    Toast.LENGTH_LONG
                )
                    .show()
                prefs.edit().putBoolean(VALUE_FIRST_TIME, true).apply()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    results[0]
                ).not()
            ) {
                Toast.makeText(
                    activity,
                    R.string.toast_location_activation_message,
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }
        }
        // Once fine location is granted, the flag is reset to false, so a later denial starts
        // again at the back-stack branch.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_ENABLE_LOCATION
            )
        } else {
            prefs.edit().putBoolean(VALUE_FIRST_TIME, false).apply()
        }
    }

    /**
     * A null adapter is treated like a disabled one; the system enable dialog's outcome comes back
     * to onActivityResult under REQUEST_ENABLE_BT.
     */
    private fun requestBluetoothEnable() {
        val btAdapter =
            (requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (btAdapter == null || btAdapter.isEnabled.not()) {
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                REQUEST_ENABLE_BT
            )
        }
    }

    private fun showLocationServicesDialog() {
        // Below API 29 no location-services check is made at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let {
                if (it.isProviderEnabled(LocationManager.GPS_PROVIDER).not()) {
                    // "Yes" opens the system location settings; "no" shows a short warning
                    // notification and does not retry.
                    DialogHelper.showYesNoDialog(
                        requireContext(),
                        getString(R.string.dialog_location_activation_title),
                        getString(R.string.dialog_location_activation_message),
                        {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        },
                        {
                            notificationService.showNotification(
                                requireActivity(),
                                NotificationHelper.NotificationStyle.WARNING,
                                R.string.toast_bluetooth_scan_error_message,
                                NotificationHelper.NotificationDuration.VERY_SHORT
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts are handled only while the
     * fragment is started.
     */
    private val receiver = BleEventReceiver()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackScreen(
            TAG_SCREEN_NAME,
            BluetoothConnectionFragment::class.java.simpleName
        )
        setTitleRes(R.string.connect_bluetooth_title)

        // Maps the stored int back to the enum by ordinal. For example, M4M.ordinal yields M4M. An
        // unlisted value gives NONE, and a missing key reads as 0, which selects whichever listed
        // type has ordinal 0.
        arguments?.let {
            scanFilter =
                when (it.getInt(ARG_SCAN_FILTER)) {
                    ScanFilterType.EKIP.ordinal -> ScanFilterType.EKIP
                    ScanFilterType.M4M.ordinal -> ScanFilterType.M4M
                    ScanFilterType.SMR.ordinal -> ScanFilterType.SMR
                    ScanFilterType.OTA.ordinal -> ScanFilterType.OTA
                    else -> ScanFilterType.NONE
                }
        }
        progressBar = activity?.findViewById(R.id.toolbarProgressBar)
        binding.foundItemsList.adapter = deviceAdapter

        binding.stopScanButton.setOnClickListener {
            stopScan()
        }

        // The readiness requests are asynchronous, so the scan starts at once rather than waiting
        // for the enable or permission results.
        binding.restartScanButton.setOnClickListener {
            startScanIfReady()
            startScan()
        }
        return view
    }

    private fun isBluetoothLeSupported(): Boolean {
        return requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    /**
     * Each list button's view tag must be a DeviceInfo with a non-null deviceName, otherwise the
     * casts and !! throw.
     */
    private inner class ConnectClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            with(v.getViewTag() as DeviceInfo) {
                appUsageTracker.trackEvent(TAG_SCREEN_NAME, "tap", "connecting_${deviceName!!}")
                // Names containing "OTA" are handed to writeRecord with their advertising bytes,
                // and the scan keeps running.
                if (deviceName!!.contains("OTA")) {
                    deviceService.writeRecord(
                        connectionService,
                        deviceName!!,
                        address!!,
                        advertising!!
                    )
                } else if (address?.isNotEmpty() == true) {
                    // The scan is stopped before either connecting or leaving for the tutorial, so
                    // its timeout no longer runs.
                    stopScan()
                    val service = connectionService.service!!
                    // Already bonded: the window is made untouchable and the device manager is
                    // registered and reset before connecting. The block is lifted on
                    // ACTION_BLE_DISCONNECTED or in onPause.
                    if (service.bondedDeviceAddresses.any { it == address!! }) {
                        requireActivity().window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        )
                        deviceService.register(connectionService)
                        deviceService.reset()
                        service.resetOta()
                        service.connectFromService(address!!, false)
                    } else {
                        // An unbonded device goes to the pairing tutorial, which receives the name
                        // and address as arguments.
                        val pairTutorialFragment = PairTutorialFragment().apply {
                            arguments = bundleOf(
                                "deviceName" to deviceName!!,
                                "deviceAddress" to address!!
                            )
                        }
                        FragmentHelper.showFragmentFromRight(
                            requireActivity(),
                            pairTutorialFragment,
                            R.id.mainFrameLayout
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing on devices without LE; otherwise it fires all three requests back to back
     * without waiting for any answer.
     */
    private fun startScanIfReady() {
        if (isBluetoothLeSupported()) {
            requestBluetoothEnable()
            requestLocationPermission(null)
            showLocationServicesDialog()
        }
    }

    /**
     * Disconnects any current link before scanning, then resets the timeout. For example, a scan
     * restarted 30 seconds into an earlier one now ends 60 seconds after the restart, at 90
     * seconds overall.
     */
    private fun startScan() {
        setVisible(binding.noItemsLayout, deviceAdapter.isEmpty)
        connectionService.service!!.apply {
            disconnectFromService()
            startLeScanning(scanCallback)
        }
        progressBar?.visibility = View.VISIBLE
        binding.stopScanButton.visibility = View.VISIBLE
        binding.restartScanButton.visibility = View.GONE

        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            stopScan()
        }, 60_000)
    }

    /**
     * Cancels the pending timeout first, so a manual stop is not followed by a second stop later;
     * binding must still be valid because onPause calls this.
     */
    private fun stopScan() {
        handler.removeCallbacksAndMessages(null)
        connectionService.service!!.stopScanning()
        progressBar?.visibility = View.GONE
        binding.stopScanButton.visibility = View.GONE
        binding.restartScanButton.visibility = View.VISIBLE
    }

    /**
     * A granted enable starts scanning directly; a cancel shows a toast and clears the back stack,
     * leaving this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                startScan()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast
                    .makeText(
                        activity,
                        R.string.toast_bluetooth_activation_message,
                        Toast.LENGTH_SHORT
                    )
                    .show()
                FragmentHelper.clearBackStack(requireActivity())
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): BluetoothConnectionBinding {
        return BluetoothConnectionBinding.inflate(inflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Besides the platform ACTION_FOUND, the filter lists custom action strings that must match
     * what the sender broadcasts, and the registration is not exported.
     */
    override fun onStart() {
        super.onStart()

        val filterBt = IntentFilter()
        filterBt.addAction("ACTION_BLE_CONNECTED")
        filterBt.addAction("ACTION_BLE_DISCONNECTED")
        filterBt.addAction("ACTION_BLE_RECONNECTING")
        filterBt.addAction(BluetoothDevice.ACTION_FOUND)
        filterBt.addAction("ACTION_DEVICE_DISCOVERED")
        filterBt.addAction("ACTION_LOCATION_PERMITTED")
        context?.let {
            it.registerReceiver(
                receiver,
                filterBt,
                Context.RECEIVER_NOT_EXPORTED
            )
        }

        // Without LE support the screen leaves by clearing the back stack; otherwise scanning
        // starts on every start of the fragment.
        if (!isBluetoothLeSupported()) {
            Toast
                .makeText(context, R.string.toast_bluetooth_notsupported_message, Toast.LENGTH_SHORT)
                .show()
            FragmentHelper.clearBackStack(requireActivity())
        } else {
            startScanIfReady()
            startScan()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here, and lifting FLAG_NOT_TOUCHABLE, keeps the scan and the touch block from
        // outliving the visible screen.
        stopScan()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onStop() {
        super.onStop()
        // Any exception from unregistering, such as when the receiver was never registered, is
        // deliberately ignored.
        try {
            context?.unregisterReceiver(receiver)
        } catch (ex: Exception) {
            // Do nothing on purpose
        }
    }

    /**
     * Each broadcast first refreshes the empty-list view, whatever the action.
     */
    inner class BleEventReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            setVisible(binding.noItemsLayout, deviceAdapter.isEmpty)
            when (intent.action) {
                "ACTION_BLE_CONNECTED" -> {
                    // The success notice, and the back-stack clear in its callback, are skipped
                    // while the service reports it is reconnecting for pairing.
                    if (connectionService.service!!.isNotReconnectingForPairing()) {
                        notificationService.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.SUCCESS,
                            R.string.toast_bluetooth_device_connected_message,
                            NotificationHelper.NotificationDuration.VERY_SHORT
                        ) {
                            FragmentHelper.clearBackStack(requireActivity())
                        }
                    }
                }
                "ACTION_BLE_DISCONNECTED" -> {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
                "ACTION_BLE_RECONNECTING" -> {
                    notificationService.showNotification(
                        requireActivity(),
                        NotificationHelper.NotificationStyle.INFO,
                        R.string.toast_bluetooth_device_connecting_message,
                        NotificationHelper.NotificationDuration.SHORT
                    )
                }
                // Both actions are read the same way and require the "discoveredDevice" and
                // "scanRecord" extras; the scan record serves as the advertising data.
                BluetoothDevice.ACTION_FOUND, "ACTION_DEVICE_DISCOVERED" -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        "discoveredDevice"
                    )!!
                    val scanRecord = intent.getByteArrayExtra(
                        "scanRecord"
                    )!!
                    val deviceInfo = DeviceInfo(device.name, device.address, scanRecord)

                    // A device is kept if it matches the current filter or carries an OTA marker,
                    // so OTA devices appear under every filter.
                    if (DeviceMatcher.matchesScanFilter(deviceInfo, scanFilter) ||
                        DeviceMatcher.hasOtaMarker(deviceInfo)
                    ) {
                        if (deviceAdapter.containsItem(deviceInfo).not()) {
                            deviceAdapter.addItem(deviceInfo)
                        }
                        setVisible(binding.noItemsLayout, deviceAdapter.isEmpty)
                    }
                }
                "ACTION_LOCATION_PERMITTED" -> {
                    // A granted result starts scanning; otherwise the denied permission array goes
                    // back into the rationale and first-time handling.
                    if (intent.getBooleanExtra("PERMISSION_RESULT", false)) {
                        startScan()
                    } else {
                        requestLocationPermission(intent.getStringArrayExtra("PERMISSION"))
                    }
                }
            }
        }
    }

    /**
     * Direct scan path passed to startLeScanning; it applies the same acceptance and deduplication
     * rules as the broadcast path.
     */
    private inner class DeviceScanCallback : BLEService.ScanListener {

        override fun onDeviceFound(
            btDevice: BluetoothDevice,
            rssi: Int,
            advertising: ByteArray
        ) {
            val deviceInfo = DeviceInfo(btDevice.name, btDevice.address, advertising)
            if (DeviceMatcher.matchesScanFilter(deviceInfo, scanFilter) ||
                DeviceMatcher.hasOtaMarker(deviceInfo)
            ) {
                if (deviceAdapter.containsItem(deviceInfo).not()) {
                    deviceAdapter.addItem(deviceInfo)
                }
                setVisible(binding.noItemsLayout, deviceAdapter.isEmpty)
            }
        }
    }

    /**
     * Initialised during construction, before startScan can first run from onStart or a button.
     */
    private val scanCallback = DeviceScanCallback()

    companion object {
        // The two request codes tell the enable-Bluetooth and location-permission results apart,
        // and ARG_SCAN_FILTER holds a ScanFilterType ordinal.
        private const val REQUEST_ENABLE_LOCATION = 254
        private const val VALUE_FIRST_TIME = "firstTime"
        private const val REQUEST_ENABLE_BT = 412
        private const val TAG_SCREEN_NAME = "bluetooth"
        private const val ARG_SCAN_FILTER = "scanFilter"
    }
}
