/*
 * Runs BLE GATT commands one at a time, with retries, timeouts and a queue that can be paused.
 * transmit hands each BleCommand to queueItem, which starts it at once, appends it to
 * pendingQueue, or holds it in deferredQueue while the queue is paused. handleDispatchResult
 * issues the GATT call through dispatchRequest, then schedules a timeout, finishes at once, or
 * retries. The outcome arrives through onResponse, completeTransmission or onTimeout; each of
 * these completes the item's future and starts the next pending item. A GATT connection must be
 * supplied through setGatt first, because without one every submission clears the queue and
 * returns a cancelled future.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import ble.BleUuids
import constants.FeatureFlags
import constants.LocaleConstants
import device.config.Assert
import device.config.BlePayloads
import device.config.DebugLogger
import device.config.FutureValue
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class BLETransmitter(private val bleService: BLEService) {
    /**
     * One queued command together with the future that notifyResult completes for its caller.
     */
    private class TransmitterQueueItem(val transmission: BleCommand?) {
        val result: FutureValue<TransmissionResult> = FutureValue()
        /**
         * Incremented in dispatchRequest before each GATT call, so it counts dispatches, the first
         * one included.
         */
        var attempts = 0

        override fun toString(): String {
            return formatMessage("Item{ tx: %s, result: %s }", transmission.toString(), result.toString())
        }
    }

    private val TAG = BLETransmitter::class.java.canonicalName
    /**
     * While null, queueItem rejects submissions and dispatchRequest returns 2.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * The single in-flight item; null means idle. Only startTransmission sets it, and only while
     * it is null.
     */
    private var currentItem: TransmitterQueueItem? = null
    private var timeoutFuture: ScheduledFuture<*>? = null
    private var resetPending = false // if true, don't fire callbacks after potential gatt callbacks during current transmission
    /**
     * True only after a dispatch succeeded and a response timeout is running. clearQueue uses it
     * to decide between deferring the reset and resetting at once.
     */
    private var awaitingTimeout = false
    /**
     * Background thread that resumes a paused queue after 20 s; interrupting it stops that
     * automatic resume.
     */
    private var delayThread:Thread? = null

    /**
     * FIFO of items waiting for the in-flight item to finish.
     */
    private val pendingQueue: MutableList<TransmitterQueueItem> = LinkedList()
    /**
     * Single thread that runs the timeout callbacks.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val responseBuffer = ModbusResponseParser()
    /**
     * Normal-priority items submitted while the queue is paused; resumeQueue replays them in
     * order.
     */
    private val deferredQueue: MutableList<TransmitterQueueItem> = LinkedList()
    /**
     * False while the queue is paused by pauseQueue.
     */
    private var ready = true
    private val lock = Any()

    /**
     * Requires a fully idle state (no item, no running or deferred reset, no timeout); the checker
     * enforces this before the item is dispatched.
     */
    private fun startTransmission(item: TransmitterQueueItem) {
        val check = Assert.checker
        check.ensureTrue(currentItem == null)
        check.ensureTrue(!awaitingTimeout)
        check.ensureTrue(!resetPending)
        check.ensureTrue(timeoutFuture == null)
        currentItem = item
        handleDispatchResult()
    }

    /**
     * Called after every completion so the queue keeps draining without a new submission.
     */
    private fun startNextIfIdle() {
        if(currentItem == null && !pendingQueue.isEmpty()) {
            startTransmission(pendingQueue.removeAt(0))
        }
    }

    private fun submitTransmission(transmission: BleCommand, withHighPriority: Boolean): FutureValue<TransmissionResult> {
        // clear any response left from an earlier transmission
        transmission.options.payload = null
        return queueItem(TransmitterQueueItem(transmission), withHighPriority)
    }

    /**
     * Without gatt, every queued and deferred item is dropped first, then a cancelled future is
     * returned. High priority lets an item bypass a paused queue but not an in-flight item.
     */
    private fun queueItem(item: TransmitterQueueItem, withHighPriority: Boolean): FutureValue<TransmissionResult>  {
        if(gatt == null) {
            clearQueue()
            val canceledResult = FutureValue<TransmissionResult>()
            canceledResult.cancel()
            return canceledResult
        }
        synchronized(lock) {
            if(!ready && !withHighPriority)
                deferredQueue.add(deferredQueue.size, item)
            else if(currentItem == null && gatt != null) {
                startTransmission(item)
            }
            else {
                pendingQueue.add(pendingQueue.size, item)
            }
        }
        return item.result
    }

    @Synchronized private fun cancelTimeout() {
        if (timeoutFuture!=null) {
            timeoutFuture?.cancel(true)
            timeoutFuture = null
        }
    }

    /**
     * Returns the transmitter to idle and clears the parser. It does not complete the current
     * item's future, so callers call notifyResult themselves.
     */
    private fun resetState() {
        currentItem = null
        cancelTimeout()
        awaitingTimeout = false
        resetPending = false
        clearBuffer()
    }

    /**
     * Only commands on the OTA characteristic depend on bleService.isOtaActive(). Every other
     * command may start, including one without a characteristic.
     */
    private fun canStartTransmission(): Boolean {
        val item = currentItem!!
        val transmission = item.transmission!!

        return if (transmission.characteristicUuid == null || transmission.characteristicUuid != BleUuids.otaCharacteristic) {
            true
        } else {
            bleService.isOtaActive()
        }
    }

    /**
     * Shared exit for timeouts, invalid responses and no-wait completions. It retries the current
     * item, fails it with errorResultCode, or (with shouldRetry false) completes it with that
     * code, then starts the next item.
     */
    @Synchronized private fun retryOrNotify(shouldRetry: Boolean, errorResultCode: Int) {
        cancelTimeout()
        awaitingTimeout = false
        val item = currentItem

        if (item == null) {
            startNextIfIdle()
            return
        }

        // A retry redispatches the same item. It is skipped after clearQueue has deferred a reset,
        // or once the future has already been completed.
        if (shouldRetry &&
            !hasReachedRetryLimit(item.attempts, item.transmission!!.timeout) &&
            !resetPending &&
            item.result.isPending()) {
            handleDispatchResult()
            return
        }
        if (!resetPending && item.result.isPending()) {
            // op code 2: service discovery
            if (item.transmission!!.opCode == 2) {
                // A failed service discovery completes with status 4 and also disconnects, not
                // only this command.
                notifyResult(item, 4, null)
                resetState()
                DebugLogger.logError(TAG, "disconnect from retryOrNotifyAndStartNextIfAny")
                bleService.disconnectAndReport(false)
            } else {
                resetState()
                notifyResult(item, errorResultCode, null)
            }
        }
        // A deferred reset from clearQueue completes here, without notifying, because the item was
        // already cancelled with status 1.
        if (resetPending) resetState()
        startNextIfIdle()
    }

    /**
     * The delay check makes a stale task that is already running do nothing once a newer timeout
     * has replaced it, since the newer future's delay is still positive.
     */
    @Synchronized private fun onTimeout() {
        if ((timeoutFuture != null) && !timeoutFuture!!.isCancelled && timeoutFuture!!.getDelay(TimeUnit.MILLISECONDS) <= 0) {
            retryOrNotify(true, 2)
        }
    }

    /**
     * Any earlier timeout is cancelled first, so at most one timeout future exists at a time.
     */
    private fun scheduleTimeout(timeoutMs: Long) {
        if (timeoutFuture == null) {
            val item = currentItem!!
            val transmission = item.transmission!!
            if (transmission.characteristicUuid != null && transmission.characteristicUuid == BleUuids.otaCharacteristic) {
                cancelTimeout()
            }
        } else {
            cancelTimeout()
        }
        Assert.checker.ensureTrue(timeoutFuture == null)
        val scheduledFuture = scheduler.schedule({ onTimeout() }, timeoutMs, TimeUnit.MILLISECONDS)
        timeoutFuture = scheduledFuture
        // If the new future already reports cancelled, the retry path runs at once instead of
        // waiting.
        if (scheduledFuture.isCancelled) {
            timeoutFuture = null
            retryOrNotify(true, 2)
        }
    }

    // returns 0 when started, 1 on failure, 2 without gatt, 3 when the service is missing
    private fun dispatchRequest(): Int {
        val bleDevice = Assert.checker

        var item = currentItem
        bleDevice.ensureTrue(item != null && item.transmission != null)
        bleDevice.ensureTrue(!resetPending)
        if (gatt == null) {
            DebugLogger.logError(TAG, "gatt null, can't start transmission")
            return 2
        }
        item = currentItem!!
        val tx: BleCommand = item.transmission!!
        // Counting before the GATT call means a failed call still uses up one attempt toward
        // hasReachedRetryLimit.
        item.attempts = item.attempts + 1
        when (tx.opCode) {
            -1 -> bleDevice.fail() //error opCode
            0 -> { // read RSSI
                gatt!!.readRemoteRssi()
                return 0
            }
            2 -> { // discover services
                // With a service UUID given, the call only looks up that service and ignores the
                // result; the timeout then decides completion.
                if (tx.serviceUuid != null) {
                    gatt!!.getService(tx.serviceUuid)
                    return 0
                }
                // Discovery is started only if the service grants it. The call returns 0 either
                // way, so a timeout is scheduled in both cases.
                if (bleService.tryMarkServicesDiscovering()) {
                    gatt!!.discoverServices()
                }
                return 0
            }
            3, 4 -> { // read, write
                gatt!!.getService(tx.serviceUuid)
                var characteristic: BluetoothGattCharacteristic? = null
                try {
                    // A missing service makes getService return null, so getCharacteristic throws;
                    // this is treated as a lost service, and the call disconnects and returns 3.
                    characteristic = gatt!!.getService(tx.serviceUuid).getCharacteristic(tx.characteristicUuid)
                } catch (ex: NullPointerException) {
                    DebugLogger.logError(TAG, "disconnect from gattService null")
                    bleService.disconnectAndReport(false)
                    return 3
                }

                val payload = tx.value as ByteArray?


                if (tx.opCode == 4) {
                    val writeType = characteristic?.writeType


                    // OTA and no-wait writes are forced to WRITE_TYPE_DEFAULT; any other
                    // characteristic keeps its current write type.
                    if (characteristic?.getUuid() == BleUuids.otaCharacteristic || characteristic?.getUuid() == BleUuids.noWaitCharacteristic) {
                        characteristic?.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                    } else if (writeType != null) {
                        characteristic?.setWriteType(writeType)
                    }
                    val propertyFound = characteristic?.setValue(payload)
                    // A false from setValue is only logged; the write is still attempted.
                    if (propertyFound != null && !propertyFound) {
                        DebugLogger.logError(TAG, "gatt characteristic set value ERROR")
                    }
                    if (gatt?.writeCharacteristic(characteristic) == false) {
                        return 1
                    }
                    return 0
                } else {
                    bleDevice.ensureTrue(tx.opCode == 3)
                try {
                    return if( gatt!!.readCharacteristic(characteristic)) { 0 } else { 1 }
                } catch( exception: NullPointerException) {
                    return 1
                }
                    }
            }
            1 -> { // request MTU
                val mtuSize = tx.value as Int
                bleDevice.ensureTrue(23 <= mtuSize && mtuSize < 513) // MTU from 23 to 512
                // A false return falls through to the final return 1, which handleDispatchResult
                // treats as a retryable failure.
                if (gatt!!.requestMtu(mtuSize)) {
                    return 0
                }
            }
            6 -> { // enable notifications
                val value = tx.value as ByteArray
                // Enables notifications locally, then writes value to the descriptor. A missing
                // service returns 3; a missing characteristic or descriptor returns 1.
                val service = gatt!!.getService(tx.serviceUuid)
                        ?: return 3
                val characteristic = service.getCharacteristic(tx.characteristicUuid) ?: return 1
                if (!gatt!!.setCharacteristicNotification(characteristic, true)) {
                    return 1
                } else {
                    val desc = characteristic.getDescriptor(tx.descriptorUuid)
                            ?: return 1

                    desc.value = value
                    val success = gatt!!.writeDescriptor(desc)
                    if (!success) {
                        DebugLogger.logError(TAG, "bluetoothGatt.writeDescriptor(desc) ERROR")
                    }

                    if (success) {
                        return 0
                    }
                }
            }
            else -> bleDevice.fail() //can't transmit opCode
        }
        return 1
    }



    /**
     * Turns the dispatch code into the next step. 0 waits for a response (or finishes at once), 1
     * retries after a delay, and 2, 3 or 4 fail the item immediately.
     */
    private fun handleDispatchResult() {
        awaitingTimeout = false
        val result: Int = dispatchRequest()
        val item = currentItem ?: return
        when (result) {
            0 -> {
                val ct = item.transmission
                // Writes to the OTA and no-wait characteristics complete with status 0 and a null
                // payload as soon as the write is accepted.
                if (ct != null && ct.characteristicUuid != null && ct.characteristicUuid == BleUuids.otaCharacteristic) {
                    retryOrNotify(false, 0)
                    return
                }
                if (ct != null && ct.characteristicUuid != null && ct.characteristicUuid == BleUuids.noWaitCharacteristic) {
                    retryOrNotify(false, 0)
                    return
                }
                if (canStartTransmission()) {
                    awaitingTimeout = true
                    // The timeout in ms is read from transmission.timestamp when it is
                    // non-negative, otherwise 1000. For example, -1 gives 1000 ms.
                    val timeoutMs = if (item.transmission!!.timestamp >= 0) {
                        item.transmission!!.timestamp
                    } else {
                        1000L
                    }
                    scheduleTimeout(timeoutMs)
                } else {
                    // OTA not active: finish without waiting for a response
                    awaitingTimeout = false
                    retryOrNotify(false, 0)
                }
            }
            1 -> {
                awaitingTimeout = false
                // retry after a delay until the retry limit is reached
                if (!hasReachedRetryLimit(item.attempts, item.transmission!!.timeout) && !resetPending && item.result.isPending()) {
                    // The retry happens when this 1000 ms timeout fires: onTimeout calls
                    // retryOrNotify(true, 2), which dispatches again. awaitingTimeout stays false
                    // during the delay, so clearQueue resets at once.
                    scheduleTimeout(1000L)
                }
                else {
                    resetState() // clears buffer
                    val errorResult = -1
                    notifyResult(item, errorResult, null)
                    startNextIfIdle()
                }
            }
            2, 3, 4 -> {
                awaitingTimeout = false
                // Dispatch codes 2 and 3 (no gatt, missing service) complete with status 4; code 4
                // completes with status 3.
                val mappedResult = if (result == 4) 3 else 4
                resetState() //clear buffer
                notifyResult(item, mappedResult, null)
                startNextIfIdle()
            }
        }
    }

    /**
     * Statuses used here: 0 success, 1 cleared by clearQueue, 2 timed out after retries, 5 invalid
     * response after retries, -1 dispatch failed with the limit reached, and 3 or 4 as mapped in
     * handleDispatchResult.
     */
    private fun notifyResult(item: TransmitterQueueItem, status: Int, payload: Any?) {
        val bundledTransmissionResult = TransmissionResult(status, item.transmission!!, payload)
        item.result.complete(bundledTransmissionResult)
    }

    /**
     * Resets the parser so bytes from a previous connection are not mixed with the new one.
     */
    @Synchronized fun setGatt(gatt: BluetoothGatt?) {
        responseBuffer.reset()
        this.gatt = gatt
    }

    /**
     * Holds both the instance monitor and lock, so replays cannot interleave with a pause or a new
     * submission.
     */
    @Synchronized fun resumeQueue() {
        synchronized(lock) {
            ready = true

            while(deferredQueue.isNotEmpty()) {
                // Because ready is now true, each replayed item either starts or joins
                // pendingQueue. If gatt is gone, the first replay clears both queues and the loop
                // ends.
                queueItem(deferredQueue.removeAt(0), false)
            }
            if( delayThread != null) {
                // Interrupting ends the sleep early, and that thread then does not call
                // resumeQueue.
                delayThread?.interrupt()
                delayThread = null
            }
        }
    }

    /**
     * Cancels the in-flight item with status 1 unless it was already cancelled, drops both queues
     * and unpauses.
     */
    @Synchronized fun clearQueue() {
        val itemsToCancel: MutableList<TransmitterQueueItem> = ArrayList()
        val item = currentItem
        if (item != null && !resetPending) {
            itemsToCancel.add(item)
            if (!awaitingTimeout) cancelTimeout()
        }

        pendingQueue.clear()
        deferredQueue.clear()
        ready = true

        // While a response is awaited, the reset is deferred to the response or timeout callback,
        // so a late callback finds resetPending set and does not notify.
        if (currentItem!= null && awaitingTimeout) {
            resetPending = true
        } else {
            resetState()
        }
        for (pendingItem in itemsToCancel) {
            val errorResult = 1
            notifyResult(pendingItem, errorResult, null)
        }
    }

    /**
     * Nothing happens when Bluetooth is off; setGatt(null) also resets the parser, and later
     * submissions return cancelled futures.
     */
    fun closeGatt() {
        val bluetoothGatt = gatt
        if (bluetoothGatt != null && bleService.isBluetoothEnabled()) {
            bluetoothGatt.close()
            setGatt(null)
        }
    }

    /**
     * The identity check ensures that only the command currently in flight completes; callbacks
     * for any other command are ignored.
     */
    @Synchronized fun completeTransmission(cmd: BleCommand, payload: Any?) {
        val item = currentItem
        if (item != null && item.transmission === cmd) {
            resetState()
            notifyResult(item, 0, payload)
            startNextIfIdle()
        }
    }

    /**
     * Clears the in-flight bookkeeping without completing the current future, cancelling its
     * timeout or touching the queues. The GATT disconnect is skipped when Bluetooth is off.
     */
    fun disconnect() {
        currentItem = null
        awaitingTimeout = false
        resetPending = false
        ready = true
        if (!bleService.isBluetoothEnabled()) {
            return
        }
        val localGatt:BluetoothGatt? = gatt
        localGatt?.disconnect()
    }

    /**
     * Pausing an already paused queue does nothing, so the 20 s timer is not restarted.
     * High-priority items still bypass the pause in queueItem.
     */
    fun pauseQueue() {
        synchronized(lock) {
            if(ready) {
                ready = false

                if( delayThread != null) {
                    delayThread?.interrupt()
                    delayThread = null
                }

                // resume the queue automatically after 20 seconds
                val thr = Thread{
                    try {
                        Thread.sleep(20000L)
                        resumeQueue()
                    }
                    catch (e: InterruptedException) {
                    }
                }
                delayThread = thr
                thr.start()
            }
        }
    }

    /**
     * The response may arrive in chunks; the parser accumulates them against the current command,
     * and only a complete response finishes the item.
     */
    @Synchronized fun onResponse(data: ByteArray?) {
        val item = currentItem ?: return
        responseBuffer.parse(data, item.transmission!!)

        // parser state 0: complete, 1: invalid, otherwise still incomplete
        val state = responseBuffer.stateCode
        if (state != 0) {
            if (state == 1) {
                retryOrNotify(true, 5)
            }
            return
        }
        // This check only logs; a mismatching response is still delivered as a success.
        if( FeatureFlags.isResponseCheckEnabled) {

            val payload = responseBuffer.payload
            if( item.transmission!!.value is ByteArray) {
                val req = item.transmission!!.value as ByteArray
                if (payload != null) {
                    var mismatch: Boolean
                    if( req.size >= 2
                        && payload.size >= 2
                        && req[0] == payload[0]
                        && req[1] == 72.toByte()) {
                        // exception response (0xC8) to function code 0x48
                        mismatch = payload[1] == (-56).toByte()
                    }
                    else {
                        // For example, request 01 03 … answered by 01 83 … is logged because the
                        // second bytes differ.
                        mismatch = req.size >= 2 && payload.size >= 2 && req[1] != payload[1]
                    }
                    if (mismatch) {
                        DebugLogger.logError(TAG, "Unexpected MODBUS response: req " + BlePayloads.toHexString(req) + ", res " + BlePayloads.toHexString(payload))
                    }
                }
            }
        }
        // The payload is read before resetState, because resetState clears the parser; it is also
        // stored in the command's options.
        val shouldAcceptResult = !resetPending
        val responsePayload = responseBuffer.payload
        resetState()
        if (shouldAcceptResult) {
            item.transmission!!.options.payload = responsePayload
            notifyResult(item, 0, responsePayload)
        }
        startNextIfIdle()
    }

    private fun clearBuffer() {
        responseBuffer.reset()
    }

    @Synchronized fun getGatt(): BluetoothGatt? {
        return gatt
    }

    @Synchronized fun getCurrentTransmission(): BleCommand? {
        return currentItem?.transmission
    }

    /**
     * Requires an in-flight item; when idle, the !! throws.
     */
    @Synchronized fun getCurrentAttempts(): Int {
        return currentItem!!.attempts
    }

    @Synchronized fun transmit(transmission: BleCommand, withHighPriority: Boolean): FutureValue<TransmissionResult> {
        return submitTransmission(transmission, withHighPriority)
    }

    /**
     * Example: with retries 0 the limit is 3. Dispatches 1 and 2 time out and are retried, and
     * after dispatch 3 the item fails.
     */
    fun hasReachedRetryLimit(attempts: Int, retries: Int): Boolean {
        // 3 attempts when no retry count is given
        return attempts >= if (retries <= 0) 3 else retries
    }

    companion object {
        /**
         * The fixed locale keeps formatting independent of the device locale.
         */
        private fun formatMessage(format: String, vararg args: Any): String {
            return String.format(LocaleConstants.usLocale, format, *args)
        }
    }
}
