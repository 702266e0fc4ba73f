/*
 * Adapts a BleHandler to BleSource by forwarding each command and its altMtu flag to the handler's
 * service.
 */
package ble.device2

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.TransmissionResult
import device.config.FutureValue
import app.device.contract.BleHandler

class BleServiceGateway(private val connectionService: BleHandler) : BleSource {

    /**
     * Throws NullPointerException if the handler's service is null.
     */
    override fun send(tx: BleCommand, altMtu: Boolean): FutureValue<TransmissionResult> =

        connectionService.service!!.sendCommand(tx, altMtu)

}
