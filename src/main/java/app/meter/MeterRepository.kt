package app.meter

import android.content.Context
import app.device.contract.FileStore
import java.io.File
import model.DeviceModel
import selection.DeviceSelection

interface MeterRepository {
    fun getSettings(): DeviceSelection
    fun setSettings(settings: DeviceSelection)
    fun getSession(): DeviceModel
    fun setSession(session: DeviceModel)
    /**
     * The Boolean reports whether the import succeeded; the Context and FileStore are needed
     * alongside the file.
     */
    fun importFile(store: FileStore, context: Context, file: File): Boolean
}
