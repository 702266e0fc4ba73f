/*
 * Holds the nullable device selection and session, and imports a nullable File through a
 * FileStore.
 */
package app.meter

import android.content.Context
import app.device.contract.FileStore
import java.io.File
import listeners.DeviceModel
import app.device.selection.DeviceSelection

interface MeterRepository {
    var settings: DeviceSelection?
    var session: DeviceModel?
    fun importFile(store: FileStore, context: Context, file: File?): Boolean
}
