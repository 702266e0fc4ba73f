package listeners

import ble.device.BleDeviceInfo.FirmwareUpdateStep

/** Receives what the Bluetooth service learns about the connected dongle. */
interface BleServiceListener {
    fun onRssiChanged(rssi: String)
    fun onMtuChanged(mtu: String)
    fun onBatteryLevel(batteryLevel: String)
    fun onStackVersionChanged(stackVersion: String)
    fun onFirmwareVersionChanged(firmwareVersion: String)
}

/** Receives the progress of a firmware update. */
interface OtaStatusListener {
    fun onStatusChanged(status: FirmwareUpdateStep, max: Int, progress: Int, fileName: String, hasError: Boolean)
}

/** Told whether newer dongle firmware than the connected one was found (files and versions). */
interface ScanResultListener {
    fun reportResult(updateAvailable: Boolean, stackFileName: String, appFileName: String, versions: List<String>)
}
