/*
 * The outcome of one transmitted BleCommand: a status, an optional payload, and the command, which
 * is kept private.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

class TransmissionResult(status: Int, transmission: BleCommand, payload: Any?) {
    val status: Int
    private val transmission: BleCommand
    val payload: Any?

    companion object {}

    init {
        this.status = status
        this.transmission = transmission
        this.payload = payload
    }
}
