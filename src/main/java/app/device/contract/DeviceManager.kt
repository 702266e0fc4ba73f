/*
 * Declares a manager that keeps BleHandler instances as its devices, answering membership, index
 * and address queries and exposing busy and ready flags plus a DeviceModel of settings. It
 * initializes, disconnects, resets and removes handlers, writes records to an address with a code,
 * and reads firmware and stack versions with an optional listener. It also checks RuleCopier
 * objects for values, counts, editability and validity.
 */
package app.device.contract

import android.content.Context
import app.device.model.DeviceModel
import listeners.BleServiceListener
import ble.device2.DeviceInfo
import listeners.ScanResultListener

interface DeviceManager {
    fun setStatus(status: String?, code: Int, value: Int?)
    fun register(device: BleHandler)
    fun unregister(old: BleHandler)
    fun accept(source: ResultSource): Boolean

    fun setListener(bleServiceUpdater: ScanResultListener?)
    fun initialize(context: Context, handler: BleHandler)
    fun disconnect(handler: BleHandler)
    fun listAddresses(): List<String>
    fun removeDevice(device: BleHandler)
    fun hasValue(device: RuleCopier, inputType: String): Boolean
    fun countOf(device: RuleCopier): Int
    fun canEdit(copier: RuleCopier): Boolean

    fun resetDevice(handler: BleHandler)
    fun isAllowed(handler: BleHandler, internalName: String): Boolean
    fun isValid(driver: RuleCopier): Boolean
    val settings: DeviceModel
    fun reset()
    fun writeRecord(handler: BleHandler, mAdress: String, mCode: String, data: ByteArray?)
    fun getSession(connectable: BleHandler): DeviceInfo?
    fun containsDevice(deviceLike: BleHandler): Boolean
    val isBusy: Boolean
    val isReady: Boolean
    fun indexOfDevice(device: BleHandler): Int
    fun readFwAndStackVersions(
        handler: BleHandler,
        bleServiceListener: BleServiceListener? = null
    )
}
