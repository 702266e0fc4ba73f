/*
 * Timer task that, when fired, asks the BLE service to set the MTU if it needs to.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import java.util.TimerTask

class RestartTask internal constructor(service: BLEService) : TimerTask() {

    private val service: BLEService

    init {
        this.service = service
    }

    override fun run() {
        service.setMtuIfNeeded()
    }
}
