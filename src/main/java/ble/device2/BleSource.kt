/*
 * Defines one operation: sending a BLE command with an altMtu flag, which completes later with a
 * TransmissionResult.
 */
package ble.device2

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.TransmissionResult
import device.config.FutureValue

interface BleSource {
    fun send(tx: BleCommand, altMtu: Boolean): FutureValue<TransmissionResult>
}
