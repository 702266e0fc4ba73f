package app.meter

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.datalogger.BaudRate
import app.datalogger.Channel
import app.datalogger.DataloggerTrigger
import app.datalogger.MemoryType
import java.io.File

interface ServiceHost {
    fun getBaudRate(): BaudRate
    fun getMemoryType(): MemoryType
    fun getSelectedChannel(): Channel
    /**
     * Maps a Channel to its numeric position for callers that work with indices.
     */
    fun getChannelIndex(channel: Channel): Int
    fun isChannelActive(channel: Channel): Boolean
    /**
     * Setters report their outcome through OperationResult instead of throwing.
     */
    fun setLevel(level: Double, channel: Channel): OperationResult
    fun setEnabled(enabled: Boolean): OperationResult
    fun getTrigger(channel: Channel): DataloggerTrigger
    fun configureTrigger(trigger: DataloggerTrigger, channel: Channel): OperationResult
    fun readLevel(channel: Channel): Double
    fun getLevel(): Double
    fun isLocked(channel: Channel): Boolean
    fun setBaudRate(baudRate: BaudRate): OperationResult
    fun resetChannel(channel: Channel): OperationResult
    fun clearChannel(channel: Channel): OperationResult
    fun isReady(): Boolean
    fun formatMemory(type: MemoryType): OperationResult
    fun isConnected(): Boolean
    fun loadChannel(channel: Channel): OperationResult
    /**
     * Returns nothing; start, progress and the final outcome all arrive through callback.
     */
    fun start(
        context: Context,
        filePath: String,
        distance: Int,
        dopplerFreq: Int,
        txPeriod: Int,
        channel: Channel,
        diameter: String,
        callback: ServiceCallback
    )

    interface ServiceCallback {
        fun onStart()
        // The file parameter is non-null, so a File is passed even when success is false.
        fun onComplete(success: Boolean, file: File)
        // totalProgress and percentage are reported separately; status is passed as a raw Long.
        fun onProgress(totalProgress: Int, percentage: Int, status: Long)
    }
}
