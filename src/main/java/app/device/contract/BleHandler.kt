/*
 * Declares a BLE service contract: it exposes a possibly null BLEService, starts and stops it for
 * an ImportHandler, binds handlers to a DeviceManager and applies device state.
 */
package app.device.contract

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService

/**
 * Interface definition for BLE service handling.
 */
interface BleHandler {
    val service: BLEService?

    fun startService(model: ImportHandler, context: Context)

    fun stopService(model: ImportHandler, context: Context)
    fun bindTo(viewModel: DeviceManager, handler: BleHandler): Unit

    fun applyState(copier: DeviceManager, device: RuleCopier, force: Boolean)
}
