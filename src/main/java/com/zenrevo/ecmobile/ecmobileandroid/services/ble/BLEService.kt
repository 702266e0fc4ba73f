/*
 * One running service is kept in the companion's instance and returned by getInstance, and
 * companion helpers let other classes reach its private timer, retry and connection state.
 * Scanning stores each device's latest advertisement by address; connectFromService builds the
 * DeviceInfo from it, and connectGatt opens the link under a timeout timer. The GATT callback then
 * drives a fixed order: connected, service discovery, notifications enabled, and finally
 * onLinkReady, which broadcasts and starts the device import on a worker thread. Every read,
 * write, descriptor, MTU and RSSI callback hands its result to the transmitter's current
 * transmission. A firmware update queues a file in chunks, and while otaStatus is
 * REBOOT_FOR_APPLICATION a dropped link reconnects and resumes with the application file.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Binder
import android.os.IBinder
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import ble.BleUuids
import ble.device.BleDeviceInfo
import ble.device.BleDeviceInfo.FirmwareUpdateStep
import ble.device2.DeviceInfo
import bluetooth.BLEConstants
import device.config.DebugLogger
import device.config.FutureValue
import listeners.BleServiceListener
import listeners.OtaStatusListener
import tracking.AppUsageTracker
import java.io.File
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * The Bluetooth service: scans, connects to a device's dongle over GATT, sends BleCommands through
 * its BLETransmitter and hands the replies back, then has the device's description read. Screens
 * reach it through BleHandler.service.
 */
class BLEService : HiltBleService() {
    @JvmField var appUsageTracker: AppUsageTracker? = null
    /**
     * onLinkReady returns before the import while this, deviceService or xmlService is still null.
     */
    @JvmField var connectionService: BleHandler? = null
    @JvmField var deviceService: DeviceManager? = null
    @JvmField var xmlService: ImportHandler? = null

    /**
     * Called on every scan result with the raw advertisement bytes, which are an empty array when
     * the result has no scan record.
     */
    interface ScanListener {
        fun onDeviceFound(btDevice: BluetoothDevice, rssi: Int, advertising: ByteArray)
    }

    /**
     * Holds the GATT handle and the command queue that sendCommand, pauseDongle, restartDongle and
     * closeDongle work on.
     */
    private val transmitter = BLETransmitter(this)
    /**
     * Looked up again on each access; null when the system has no Bluetooth service.
     */
    private val bluetoothManager: BluetoothManager?
        get() = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    private var retryTimer: Timer? = null
    /**
     * Set through the companion's setRetryingConnect and reset to false by each new
     * connectFromService.
     */
    private var retryingConnect = false
    /**
     * The address that connectGatt and any reconnect use; disconnectFromService clears it so the
     * following drop does not reconnect.
     */
    private var expectedDeviceId: String? = null
    private var expectedDeviceName: String? = null
    /**
     * Lets discoverServices start only once per connection; connectGatt and onServicesDiscovered
     * reset it.
     */
    private var servicesDiscovering = false
    private var scanCallback: ScanCallback? = null
    /**
     * Latest scan record per address; a device connected without having been scanned gets an empty
     * array.
     */
    private val advertisements = HashMap<String, ByteArray>()
    private var deviceInfo: DeviceInfo? = null
    /**
     * Both versions stay empty until the dongle's characteristics are read in
     * onCharacteristicRead.
     */
    private var deviceModel = ""
    private var stackVersion = ""
    private var otaListener: OtaStatusListener? = null
    private var otaFiles: Array<String> = arrayOf()
    /**
     * Bytes acknowledged so far and total file size of the current upload; a 450-byte file gives
     * otaMax 450.
     */
    private var otaProgress = 0
    private var otaMax = 0

    /**
     * True only after notifications are enabled; every disconnectAndReport sets it back to false.
     */
    var isReady = false
        private set
    /** The screen's listener: one that registers is told the dongle's versions that the link has read. */
    var uiCallback: BleServiceListener? = null
        set(listener) {
            field = listener
            // An empty value means not yet read, so a listener that registers early hears of the
            // versions later from onCharacteristicRead instead.
            if (deviceModel.isNotEmpty()) listener?.onFirmwareVersionChanged(deviceModel)
            if (stackVersion.isNotEmpty()) listener?.onStackVersionChanged(stackVersion)
        }
    /**
     * uploadFirmware moves this to UPLOAD_STACK or UPLOAD_APPLICATION and resumeOtaFromService to
     * END; REBOOT_FOR_APPLICATION makes a dropped link reconnect and a ready link resume the
     * upload.
     */
    var otaStatus = FirmwareUpdateStep.UNDEFINED
    var isOtaRestarting = false
    var appFileName: String? = null
    var stackFileName: String? = null

    /**
     * Empty when there is no adapter or it returns no bonded set.
     */
    val bondedDeviceAddresses: List<String>
        get() = adapter()?.bondedDevices?.map { it.address } ?: emptyList()

    override fun onCreate() {
        super.onCreate()
        // Keeps the newest service; onDestroy clears it only while it still points here, so an
        // older instance's destroy leaves a newer one in place.
        instance = this
    }

    /**
     * The binder carries no methods of this class; getInstance gives the object itself.
     */
    override fun onBind(intent: Intent?): IBinder = Binder()

    override fun onDestroy() {
        // release stops the scan and timer first, then disconnectFromService clears the expected
        // address so the disconnect does not reconnect.
        release()
        disconnectFromService()
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun adapter(): BluetoothAdapter? = bluetoothManager?.adapter

    fun isBluetoothEnabled(): Boolean = adapter()?.isEnabled == true

    // region scan and connection ------------------------------------------------------------------

    fun startLeScanning(listener: ScanListener) {
        // Without an adapter or scanner, for example with Bluetooth off, nothing starts and the
        // listener is never called.
        val scanner = adapter()?.bluetoothLeScanner ?: return
        // Stopping first keeps a single active callback, so scanCallback always refers to the
        // running scan.
        stopScanning()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val advertising = result.scanRecord?.bytes ?: ByteArray(0)
                advertisements[result.device.address] = advertising
                listener.onDeviceFound(result.device, result.rssi, advertising)
            }
        }
        scanCallback = callback
        scanner.startScan(callback)
    }

    fun stopScanning() {
        // Clearing the field before stopScan turns a second call into a no-op.
        val callback = scanCallback ?: return
        scanCallback = null
        adapter()?.bluetoothLeScanner?.stopScan(callback)
    }

    /** Connects to the dongle at `address`; the description is read once it answers. */
    fun connectFromService(address: String, autoConnect: Boolean) {
        // With no adapter nothing happens and no broadcast is sent.
        val device = adapter()?.getRemoteDevice(address) ?: return
        stopScanning()
        expectedDeviceId = address
        expectedDeviceName = device.name
        // onLinkReady later reads slaveId from this object to choose the device type to import.
        deviceInfo = DeviceInfo(device.name, address, advertisements[address] ?: ByteArray(0)).also { it.parseAdvertisement() }
        retryingConnect = false
        connectGatt(autoConnect)
    }

    private fun connectGatt(autoConnect: Boolean) {
        // Requires expectedDeviceId to be set first; reconnects reuse the same address.
        val address = expectedDeviceId ?: return
        val device = adapter()?.getRemoteDevice(address) ?: return
        // Reset so that this connection's STATE_CONNECTED may start discovery.
        servicesDiscovering = false
        transmitter.setGatt(device.connectGatt(this, autoConnect, gattCallback))
        // A fresh Timer per attempt: the timeout task runs after CONNECT_TIMEOUT_MS, 10 s, unless
        // STATE_CONNECTED cancels it first.
        val timer = Timer()
        retryTimer = timer
        timer.schedule(GattConnectTimeoutTask(Ref.ObjectRef<List<BluetoothDevice>>(), this, autoConnect), CONNECT_TIMEOUT_MS)
    }

    /** False while a connection that timed out (the phone still pairing) is being made again. */
    fun isNotReconnectingForPairing(): Boolean = !retryingConnect

    fun disconnectFromService() {
        // Both are cleared first so disconnectAndReport takes no reconnect branch.
        expectedDeviceId = null
        expectedDeviceName = null
        disconnectAndReport(false)
    }

    /** Drops the link; with `reconnect` the same dongle is connected again. */
    fun disconnectAndReport(reconnect: Boolean) {
        // Read before the GATT is closed, so the disconnected broadcast is sent only when a handle
        // existed.
        val wasConnected = transmitter.getGatt() != null
        isReady = false
        retryTimer?.cancel()
        retryTimer = null
        transmitter.clearQueue()
        transmitter.disconnect()
        transmitter.closeGatt()
        // A reconnect broadcasts ACTION_BLE_RECONNECTING instead of ACTION_BLE_DISCONNECTED and
        // connects directly, with autoConnect false.
        if (reconnect && expectedDeviceId != null) {
            broadcast(ACTION_BLE_RECONNECTING)
            connectGatt(false)
        } else if (wasConnected) {
            broadcast(ACTION_BLE_DISCONNECTED)
        }
    }

    /**
     * Test-and-set: returns true once, then false until servicesDiscovering is reset.
     */
    fun tryMarkServicesDiscovering(): Boolean {
        if (servicesDiscovering) return false
        servicesDiscovering = true
        return true
    }

    fun pauseDongle() = transmitter.pauseQueue()

    fun restartDongle() = transmitter.resumeQueue()

    /** Drops the requests still queued for the dongle; the link stays up for the reads that follow. */
    fun closeDongle() {
        transmitter.clearQueue()
    }

    /** Stops the scan and the RSSI reads; the link stays up for the screen that goes on reading it. */
    fun release() {
        stopScanning()
        stopRssiExecutor()
    }

    fun stopRssiExecutor() {
        // This is the same timer as the connect timeout, so a pending timeout is stopped too.
        retryTimer?.cancel()
        retryTimer = null
    }

    fun setMtuIfNeeded() {
        // The returned future is not awaited; the MTU the phone reports arrives in onMtuChanged.
        sendCommand(BleCommand.newSingleByteRequest(PREFERRED_MTU), true)
    }

    // endregion

    // region commands -----------------------------------------------------------------------------

    fun sendCommand(command: BleCommand?, highPriority: Boolean): FutureValue<TransmissionResult> {
        // A null command still yields a future, already cancelled, so callers can always chain
        // getAsync on the result.
        if (command == null) {
            return FutureValue<TransmissionResult>().also { it.cancel() }
        }
        return transmitter.transmit(command, highPriority)
    }

    /** Reads the dongle's state; its first byte is the battery status, reported to uiCallback. */
    fun reportBatteryLevel() {
        sendCommand(BleCommand.statusCommand(), false)
            .getAsync(CONNECT_TIMEOUT_MS, "BLEService#battery", object : FutureValue.ResultCallback<TransmissionResult> {
                override fun onResult(result: Int, value: TransmissionResult?) {
                    // No reply or an empty payload leaves the listener uncalled; masking with 0xFF
                    // turns a signed byte such as -56 into 200.
                    val state = value?.payload as ByteArray? ?: return
                    if (state.isNotEmpty()) uiCallback?.onBatteryLevel(BleDeviceInfo.describeBattery(state[0].toInt() and 0xFF))
                }
            })
    }

    fun getDeviceInfo(): DeviceInfo? = deviceInfo

    fun setDeviceInfo(info: DeviceInfo?) {
        deviceInfo = info
    }

    fun getDeviceModel(): String = deviceModel

    fun getStackVersion(): String = stackVersion

    // endregion

    // region firmware update ----------------------------------------------------------------------

    fun setOtaProgressListener(listener: OtaStatusListener?) {
        otaListener = listener
    }

    /**
     * Only the two upload steps count, so BEGIN, END and REBOOT_FOR_APPLICATION read as inactive.
     */
    fun isOtaActive(): Boolean =
        otaStatus == FirmwareUpdateStep.UPLOAD_STACK || otaStatus == FirmwareUpdateStep.UPLOAD_APPLICATION

    fun isReadyForOta(): Boolean = isReady && !isOtaActive()

    fun resetOta() {
        otaStatus = FirmwareUpdateStep.UNDEFINED
        isOtaRestarting = false
        otaProgress = 0
        otaMax = 0
    }

    /** Both files are chosen, or, in advanced mode, at least one. */
    fun areStackAndAppFilesConsistent(advancedMode: Boolean): Boolean {
        val stack = !stackFileName.isNullOrEmpty()
        val app = !appFileName.isNullOrEmpty()
        // With only a stack file chosen, advanced mode gives true and normal mode gives false.
        return if (advancedMode) stack || app else stack && app
    }

    /** Starts the update: the stack file first, then, after the dongle restarts, the application. */
    fun setupOta(assets: AssetManager, directories: Array<String>) {
        otaFiles = directories
        this.assets = assets
        // After the reboot, or with no stack file, the application is sent straight away;
        // otherwise the stack goes first.
        if (otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION || stackFileName.isNullOrEmpty()) {
            uploadFirmware(appFileName, FirmwareUpdateStep.UPLOAD_APPLICATION)
        } else {
            uploadFirmware(stackFileName, FirmwareUpdateStep.UPLOAD_STACK)
        }
    }

    private var assets: AssetManager? = null

    private fun readFirmware(listedName: String): ByteArray? {
        // FirmwareFileFinder lists imported files with a suffix and also finds files in Downloads.
        val name = listedName.removeSuffix(" (imported)")
        // Search order: each given directory, then the public Downloads folder, then the app's
        // assets; the first existing file wins.
        for (dir in otaFiles + android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).path) {
            val file = File(dir, name)
            if (file.isFile) return file.readBytes()
        }
        return try {
            assets?.open(name)?.use { it.readBytes() }
        } catch (e: java.io.IOException) {
            null
        }
    }

    private fun uploadFirmware(name: String?, step: FirmwareUpdateStep) {
        val data = if (name == null) null else readFirmware(name)
        // A missing file reports the unchanged status with the error flag set and leaves otaStatus
        // as it was.
        if (data == null) {
            otaListener?.onStatusChanged(otaStatus, otaMax, otaProgress, name ?: "", true)
            return
        }
        otaStatus = step
        otaMax = data.size
        otaProgress = 0
        // Cannot be null here, because data is only read for a non-null name.
        otaListener?.onStatusChanged(FirmwareUpdateStep.BEGIN, otaMax, 0, name!!, false)
        // A one-byte control write to the OTA characteristic goes ahead of the data, and another
        // follows the last chunk.
        sendCommand(otaCommand(BleUuids.otaCharacteristic, byteArrayOf(0)), true)
        // The upload shows at 0; each chunk adds its end once the link has taken it.
        notifyOtaProgress()
        var offset = 0
        // Example: a 450-byte file with OTA_CHUNK 200 gives chunks 0–200, 200–400 and 400–450, and
        // progress then reaches 200, 400 and 450.
        while (offset < data.size) {
            val end = minOf(offset + OTA_CHUNK, data.size)
            // All chunks are queued at once with high priority; the loop does not wait for any
            // reply.
            sendCommand(otaCommand(BleUuids.noWaitCharacteristic, data.copyOfRange(offset, end)), true)
                .getAsync(OTA_END_TIMEOUT_MS, "BLEService#otaChunk", object : FutureValue.ResultCallback<TransmissionResult> {
                    override fun onResult(result: Int, value: TransmissionResult?) {
                        if (result != FutureValue.RESULT_SUCCESS) return
                        // maxOf keeps progress from moving back if chunk replies arrive out of
                        // order.
                        otaProgress = maxOf(otaProgress, end)
                        notifyOtaProgress()
                    }
                })
            offset = end
        }
        sendCommand(otaCommand(BleUuids.otaCharacteristic, byteArrayOf(3)), true)
            .getAsync(OTA_END_TIMEOUT_MS, "BLEService#otaEnd", OtaEndCallback(this))
    }

    private fun otaCommand(characteristic: java.util.UUID, value: ByteArray): BleCommand {
        val command = BleCommand()
        command.opCode = 4
        command.serviceUuid = BleDeviceInfo.uuidServiceOta
        command.characteristicUuid = characteristic
        command.value = value
        return command
    }

    fun notifyOtaProgress() {
        otaListener?.onStatusChanged(otaStatus, otaMax, otaProgress, currentOtaFile() ?: "", false)
    }

    /**
     * The stack file's name only while the stack uploads; the application file's name in every
     * other step.
     */
    private fun currentOtaFile(): String? =
        if (otaStatus == FirmwareUpdateStep.UPLOAD_STACK) stackFileName else appFileName

    // endregion

    // region GATT ---------------------------------------------------------------------------------

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // On connect: the timeout is cancelled, the handle is stored and discovery starts
            // once.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                retryTimer?.cancel()
                retryTimer = null
                transmitter.setGatt(gatt)
                if (tryMarkServicesDiscovering()) gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop during REBOOT_FOR_APPLICATION reconnects the same dongle; any other drop
                // is reported as a disconnect.
                val restart = otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION
                disconnectAndReport(restart)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Cleared whatever the status; on failure the link stays up but never becomes ready.
            servicesDiscovering = false
            if (status != BluetoothGatt.GATT_SUCCESS) return
            sendCommand(BleCommand.newEnableNotifications(), true)
                .getAsync(CONNECT_TIMEOUT_MS, "BLEService#notifications", object : FutureValue.ResultCallback<TransmissionResult> {
                    override fun onResult(result: Int, value: TransmissionResult?) {
                        // Only a successful future with transmission status 0 marks the link
                        // ready.
                        if (result == FutureValue.RESULT_SUCCESS && value?.status == 0) onLinkReady()
                    }
                })
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Only RTU notifications are passed on as replies; notifications from any other
            // characteristic are ignored.
            if (characteristic.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU) {
                transmitter.onResponse(characteristic.value)
            }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // The dongle's own versions are kept for EquipmentController.initialize and shown by the listener.
            val text = characteristic.value?.let { String(it, Charsets.US_ASCII).trim() }
            if (text != null && characteristic.uuid == BLEConstants.UUID_CHARACTERISTIC_VERSION) {
                deviceModel = text
                uiCallback?.onFirmwareVersionChanged(text)
            } else if (text != null && characteristic.uuid == BLEConstants.UUID_CHARACTERISTIC_DEVICE_INFO) {
                stackVersion = text
                uiCallback?.onStackVersionChanged(text)
            }
            // Version reads also complete the current transmission, with the raw bytes.
            val current = transmitter.getCurrentTransmission() ?: return
            transmitter.completeTransmission(current, characteristic.value)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // RTU writes are answered by a notification; other writes end here.
            val current = transmitter.getCurrentTransmission() ?: return
            if (characteristic.uuid != BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU) {
                transmitter.completeTransmission(current, null)
            }
        }

        // A descriptor write, such as turning notifications on, completes the current transmission
        // with no value.
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val current = transmitter.getCurrentTransmission() ?: return
            transmitter.completeTransmission(current, null)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            uiCallback?.onMtuChanged(mtu.toString())
            val current = transmitter.getCurrentTransmission() ?: return
            // The MTU and RSSI callbacks complete the transmission with the Int itself instead of
            // bytes.
            transmitter.completeTransmission(current, mtu)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            uiCallback?.onRssiChanged(rssi.toString())
            val current = transmitter.getCurrentTransmission() ?: return
            transmitter.completeTransmission(current, rssi)
        }
    }

    /** Notifications are on: the link is up, so the device's description is read. */
    private fun onLinkReady() {
        // Set before the reboot check so the resumed upload runs on a ready link.
        isReady = true
        // After the reboot the reconnect resumes the application upload and skips the connected
        // broadcast and import.
        if (otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION) {
            resumeOtaFromService(this)
            return
        }
        broadcast(ACTION_BLE_CONNECTED)
        // slaveId must parse as an Int: "12" gives 12, while "x" stops here after the connected
        // broadcast has already been sent.
        val typeId = deviceInfo?.slaveId?.toIntOrNull() ?: return
        val devices = deviceService ?: return
        val connection = connectionService ?: return
        val importer = xmlService ?: return
        // The dongle's firmware and stack versions are read into the device info for the firmware check.
        devices.initialize(this, connection)
        // The import runs on a new thread so the GATT callback returns at once; typeId is set on
        // the settings before processImport reads them.
        Thread {
            devices.settings.typeId = typeId
            importer.processImport(devices, connection, devices.settings, typeId, true)
        }.start()
    }

    private fun broadcast(action: String) {
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    // endregion

    companion object {
        private val TAG = BLEService::class.java.canonicalName
        const val ACTION_BLE_CONNECTED = "ACTION_BLE_CONNECTED"
        const val ACTION_BLE_DISCONNECTED = "ACTION_BLE_DISCONNECTED"
        const val ACTION_BLE_RECONNECTING = "ACTION_BLE_RECONNECTING"
        private const val CONNECT_TIMEOUT_MS = 10_000L
        private const val OTA_END_TIMEOUT_MS = 5_000L
        private const val PREFERRED_MTU = 247
        private const val OTA_CHUNK = 200

        private var instance: BLEService? = null

        @JvmStatic fun getInstance(): BLEService? = instance

        fun getBluetoothManager(service: BLEService): BluetoothManager? = service.bluetoothManager

        fun logMessage(service: BLEService, message: String) = DebugLogger.logDebug(TAG, message)

        fun getRetryTimer(service: BLEService): Timer? = service.retryTimer

        fun setRetryTimer(service: BLEService, timer: Timer?) {
            service.retryTimer = timer
        }

        fun setRetryingConnect(service: BLEService, retrying: Boolean) {
            service.retryingConnect = retrying
        }

        fun connectGattFromService(service: BLEService, autoConnect: Boolean) = service.connectGatt(autoConnect)

        /** After the stack upload the dongle restarts, and the link is made again for the application. */
        fun disconnect(service: BLEService, reconnect: Boolean) =
            service.disconnectAndReport(reconnect || service.otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION)

        fun resumeOtaFromService(service: BLEService) {
            // Resumes with the application file after the reboot; from any other status the update
            // is marked END and reported.
            if (service.otaStatus == FirmwareUpdateStep.REBOOT_FOR_APPLICATION) {
                service.uploadFirmware(service.appFileName, FirmwareUpdateStep.UPLOAD_APPLICATION)
            } else {
                service.otaStatus = FirmwareUpdateStep.END
                service.notifyOtaProgress()
            }
        }

        /**
         * Decides where connectGatt connects and whether disconnectAndReport(true) reconnects.
         */
        fun setExpectedDeviceId(service: BLEService, id: String?) {
            service.expectedDeviceId = id
        }

        fun setExpectedDeviceName(service: BLEService, name: String?) {
            service.expectedDeviceName = name
        }
    }
}
