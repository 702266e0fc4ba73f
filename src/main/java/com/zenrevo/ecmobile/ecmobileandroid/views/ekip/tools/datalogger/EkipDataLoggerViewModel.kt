/*
 * Mirrors the data logger settings of a ServiceHost into observable models and writes user edits
 * back to the device. start copies the current values into equipment, line1 and line2, then
 * registers callbacks and fires them once. ChannelCallback writes edits to a line's mode or upper
 * bound to the service and restores the service value when the write fails. ValueCallback copies
 * equipment fields into both lines. A single background thread polls each channel's running and
 * stopped state every 5 seconds and applies it on the main thread. Channel writes stay off until
 * the delayed refreshTask sets active.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.datalogger.Channel
import app.datalogger.LoggerSettings
import app.datalogger.ObservableBounds
import app.meter.ServiceHost
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EkipDataLoggerViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Checked by ChannelCallback before any write. It stays false until refreshTask runs 5 s after
     * start, and onCleared sets it back to false.
     */
    private var active = false

    /**
     * Must be assigned before start or any read or write method is called. Reading a lateinit
     * property before that throws UninitializedPropertyAccessException.
     */
    lateinit var ekipDataLoggerService: ServiceHost
    /**
     * There is only one thread, so polling loops never overlap. A repeated startPolling queues
     * another loop that starts only after the current one ends.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val pollingTask = PollingRunnable()
    private val refreshTask = DelayedRefresh()
    @Volatile
    private var polling = true
    private val handler = Handler(Looper.getMainLooper())
    private val valueCallback = ValueCallback()
    private val channel1Callback = ChannelCallback(Channel.CHANNEL_1)
    private val channel2Callback = ChannelCallback(Channel.CHANNEL_2)

    private fun lineFor(channel: Channel): ObservableBounds =
        when (channel) {
            Channel.CHANNEL_1 -> line1
            Channel.CHANNEL_2 -> line2
        }

    val equipment = LoggerSettings()
    val line1 = ObservableBounds(1)
    val line2 = ObservableBounds(2)
    val isActive: Boolean
        get() = active

    /**
     * Values are read from the service before the callbacks are registered, so this initial load
     * does not echo back as writes.
     */
    fun start() {
        equipment.enabled = ekipDataLoggerService.isChannelEnabled()
        equipment.channel = ekipDataLoggerService.getChannel()
        equipment.mode = ekipDataLoggerService.getMode()
        equipment.baudRate = ekipDataLoggerService.getBaudrate()

        line1.mode = ekipDataLoggerService.getChannelSetting(Channel.CHANNEL_1)
        line1.symmetricBound = ekipDataLoggerService.getThreshold()
        line1.upperBound = ekipDataLoggerService.getChannelValue(Channel.CHANNEL_1)
        line2.mode = ekipDataLoggerService.getChannelSetting(Channel.CHANNEL_2)
        line2.symmetricBound = ekipDataLoggerService.getThreshold()
        line2.upperBound = ekipDataLoggerService.getChannelValue(Channel.CHANNEL_2)
        // No code in this class sets armed back to false, so only the first start posts the
        // refresh. Later calls leave active as it is.
        if (refreshTask.isDisarmed()) {
            refreshTask.arm()
            handler.postDelayed(refreshTask, 5000L)
        }

        // Register all callbacks once the initial values are set
        equipment.addOnPropertyChangedCallback(valueCallback)
        line1.addOnPropertyChangedCallback(channel1Callback)
        line2.addOnPropertyChangedCallback(channel2Callback)

        // Dispatch an initial change for all properties
        valueCallback.onPropertyChanged(equipment, 0)
        // In ChannelCallback, id 0 falls into the no-op branch, so this call writes nothing to the
        // service. ValueCallback treats 0 as every property changed.
        channel1Callback.onPropertyChanged(line1, 0)
        channel2Callback.onPropertyChanged(line2, 0)

        startPolling()
    }

    fun startPolling() {
        polling = true
        executor.execute(pollingTask)
    }

    /**
     * The loop checks the flag only between passes, so it can run up to one 5 s sleep after this
     * call.
     */
    fun stopPolling() {
        polling = false
    }

    /**
     * autoScale becomes true only when the result code is 3. Any other code clears it.
     */
    fun readTriggerState(channel: Channel): OperationResult {
        val bounds = lineFor(channel)
        val result = ekipDataLoggerService.readChannelLimits(channel)
        bounds.autoScale = result.code == 3
        return result
    }

    /**
     * autoScale is cleared only when the code is 3. Other codes leave it unchanged.
     */
    fun writeTriggerState(channel: Channel): OperationResult {
        val bounds = lineFor(channel)
        val result = ekipDataLoggerService.readChannelData(channel)
        if (result.code == 3) {
            bounds.autoScale = false
        }
        return result
    }

    override fun onCleared() {
        // Removes a refresh that is still pending, so active cannot turn true after the ViewModel
        // is cleared.
        if (refreshTask.isArmed()) {
            refreshTask.rearm()
            handler.removeCallbacks(refreshTask)
        }
        stopPolling()
        executor.shutdown()
        equipment.removeOnPropertyChangedCallback(valueCallback)
        line1.removeOnPropertyChangedCallback(channel1Callback)
        line2.removeOnPropertyChangedCallback(channel2Callback)
        active = false
        super.onCleared()
    }

    /**
     * Each pass makes four service calls on the executor thread and hands the results to the main
     * thread as one batch.
     */
    private inner class PollingRunnable : Runnable {
        override fun run() {
            while (polling) {
                // Poll fresh data
                val isAutoScaleLine1 = ekipDataLoggerService.isRunning(Channel.CHANNEL_1)
                val isLockedLine1 = ekipDataLoggerService.isChannelStopped(Channel.CHANNEL_1)
                val isAutoScaleLine2 = ekipDataLoggerService.isRunning(Channel.CHANNEL_2)
                val isLockedLine2 = ekipDataLoggerService.isChannelStopped(Channel.CHANNEL_2)
                // Push data into observable component in the main thread
                viewModelScope.launch(Dispatchers.Main) {
                    line1.autoScale = isAutoScaleLine1
                    line1.locked = isLockedLine1
                    line2.autoScale = isAutoScaleLine2
                    line2.locked = isLockedLine2
                }
                // Sets the poll period. A change to polling is noticed only after this sleep.
                SystemClock.sleep(5000L)
            }
        }
    }

    private inner class ChannelCallback(private val channel: Channel) :
        Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Throws if sender is null or not an ObservableBounds. start registers this callback
            // only on line1 and line2.
            val bounds = sender as ObservableBounds
            // Edits made before the delayed refresh, or after onCleared, are neither written nor
            // reverted.
            if (!isActive) return
            when (propertyId) {
                121 -> {
                    // Skips the write when the service already holds the same mode, for example
                    // after a revert below.
                    if (ekipDataLoggerService.getChannelSetting(channel) == bounds.mode) {
                        DebugLogger.e("SET_TRIGGER_TYPE", "same values")
                    } else {
                        // Any code other than 3 counts as a failure. The mode is then reset from
                        // the service, so the UI shows the device value.
                        if (3 != ekipDataLoggerService.writeValue(bounds.mode, channel).code
                        ) {
                            DebugLogger.e("SET_TRIGGER_TYPE", "Error setting trigger type data")
                            bounds.mode = ekipDataLoggerService.getChannelSetting(channel)
                        }
                    }
                }
                13 -> {
                    // Handles the upper bound in the same way as the mode: it compares, writes
                    // with setScale, and restores the service value on any code other than 3.
                    if (ekipDataLoggerService.getChannelValue(channel) == bounds.upperBound) {
                        DebugLogger.e("SET_TRIGGER_TYPE", "same values")
                    } else {
                        if (3 != ekipDataLoggerService.setScale(bounds.upperBound, channel).code
                        ) {
                            DebugLogger.e("SET_STOP_DELAY", "Error setting stop delay data")
                            bounds.upperBound = ekipDataLoggerService.getChannelValue(channel)
                        }
                    }
                }
                else -> {
                    // NOOP
                }
            }
        }
    }

    private inner class ValueCallback : Observable.OnPropertyChangedCallback() {
        private fun syncValues() {
            // The same value goes to both lines. For example, a timePerChannel of 10 sets both
            // ranges to 10.
            val timeValue = equipment.timePerChannel
            line1.range = timeValue
            line2.range = timeValue
        }

        private fun syncChannelFlag() {
            // With CHANNEL_1 selected, line2 is disabled. With CHANNEL_2 selected, it is enabled.
            line2.enabled = equipment.channel == Channel.CHANNEL_2
        }

        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (propertyId) {
                // 0 means that all properties changed
                0 -> {
                    syncChannelFlag()
                    syncValues()
                }
                20 -> syncChannelFlag()
                110 -> syncValues()
                else -> {
                    // NOOP
                }
            }
        }
    }

    private inner class DelayedRefresh : Runnable {
        private var armed = false

        /**
         * Sets active only while armed. onCleared removes the pending run, so it does not fire
         * after clearing.
         */
        override fun run() {
            if (armed) active = true
            rearm()
        }

        fun isArmed(): Boolean {
            return armed
        }

        fun isDisarmed(): Boolean {
            return !armed
        }

        fun arm() {
            armed = true
        }

        fun rearm() {
            armed = true
        }
    }
}
