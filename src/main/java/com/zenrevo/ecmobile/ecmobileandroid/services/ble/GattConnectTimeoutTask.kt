/*
 * Timer task that, when it fires, checks whether any GATT device is connected and, if none is,
 * restarts the GATT connect through BLEService.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import kotlin.jvm.internal.Ref
import java.util.TimerTask

class GattConnectTimeoutTask internal constructor(
    devices: Ref.ObjectRef<List<BluetoothDevice>>,
    service: BLEService,
    connect: Boolean
) : TimerTask() {

    private val devices: Ref.ObjectRef<List<BluetoothDevice>>
    private val service: BLEService
    private val connect: Boolean

    init {
        this.devices = devices
        this.service = service
        this.connect = connect
    }

    override fun run() {
        val manager: BluetoothManager = BLEService.getBluetoothManager(service)!!
        // The list is stored in the shared reference, so the code that created this task sees the
        // latest connected devices.
        devices.element = manager.getConnectedDevices(BluetoothProfile.GATT)
        if (devices.element!!.isEmpty()) {
            BLEService.logMessage(service, "call connect gatt again")
            // The retry timer must already be set here, or the non-null assertion throws. It is
            // cancelled and cleared before the retry flag is raised and connect runs again with
            // the same connect flag.
            BLEService.getRetryTimer(service)!!.cancel()
            BLEService.setRetryTimer(service, null)
            BLEService.setRetryingConnect(service, true)
            BLEService.connectGattFromService(service, connect)
        }
    }
}
