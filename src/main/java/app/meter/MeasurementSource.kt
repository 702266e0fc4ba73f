/*
 * Declares suspending producers of a DataViewerModel: one imports a log file from a Uri using the
 * given handlers, one refreshes channels over a start–end range, one builds digital channels.
 */
package app.meter

import android.content.Context
import android.net.Uri
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.dataviewer.DataViewerModel

interface MeasurementSource {
    suspend fun loadLogFile(
        context: Context,
        uri: Uri,
        importHandler: ImportHandler,
        deviceManager: DeviceManager,
        bleHandler: BleHandler
    ): DataViewerModel

    suspend fun refreshChannels(start: Float, end: Float, isVoltage: Boolean): DataViewerModel
    suspend fun buildDigitalChannels(): DataViewerModel
}
