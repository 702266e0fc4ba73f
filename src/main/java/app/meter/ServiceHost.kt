/*
 * Declares datalogger control: reading and setting baud rate, memory mode, channel, scale, trigger
 * and enabled state, and reading channel limits and data. Logging to a named file is started with
 * startDataLogging, which reports start, progress and the final result through ServiceCallback.
 */
package app.meter

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.datalogger.BaudRate
import app.datalogger.Channel
import app.datalogger.DataloggerTrigger
import app.datalogger.MemoryType
import java.io.File

interface ServiceHost {
    fun getBaudrate(): BaudRate
    fun getMode(): MemoryType
    fun getChannel(): Channel
    /** Samples recorded on the channel, once it is stopped or triggered. */
    fun getSampleCount(channel: Channel): Int
    fun isRunning(channel: Channel): Boolean
    /**
     * Each setter returns an OperationResult, so the caller checks the outcome rather than
     * assuming the write took effect.
     */
    fun setScale(newScale: Double, channel: Channel): OperationResult
    fun setEnabled(enabled: Boolean): OperationResult
    fun getChannelSetting(channel: Channel): DataloggerTrigger
    fun writeValue(value: DataloggerTrigger, channel: Channel): OperationResult
    fun getChannelValue(channel: Channel): Double
    fun getThreshold(): Double
    fun isChannelStopped(channel: Channel): Boolean
    fun setBaudrate(value: BaudRate): OperationResult
    fun readChannelLimits(channel: Channel): OperationResult
    fun readChannelData(channel: Channel): OperationResult
    fun isEnabled(): Boolean
    fun setMode(value: MemoryType): OperationResult
    fun isChannelEnabled(): Boolean
    fun setChannel(value: Channel): OperationResult
    /**
     * The date arrives as separate month, monthDay and year integers, and the callback is
     * nullable.
     */
    fun startDataLogging(
        context: Context,
        fileName: String,
        month: Int,
        monthDay: Int,
        year: Int,
        channel: Channel,
        configurationType: String,
        callback: ServiceCallback?
    )

    /**
     * onResult pairs a success flag with a nullable File, so a result may arrive without a file.
     */
    interface ServiceCallback {
        fun onStart()
        fun onResult(success: Boolean, file: File?)
        fun onProgress(totalProgress: Int, percentage: Int, status: Long)
    }
}
