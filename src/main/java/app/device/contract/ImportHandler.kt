/*
 * Declares an import workflow over a DeviceManager, BleHandler and DeviceModel, with Context-based
 * start and stop, stream import, a Descriptor state and an atomic running flag.
 */
package app.device.contract

import android.content.Context
import app.data.field.Descriptor
import app.device.model.DeviceModel
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

interface ImportHandler {
    fun processImport(
        ctx: DeviceManager,
        handler: BleHandler,
        device: DeviceModel,
        mode: Int,
        force: Boolean
    ): Boolean

    val state: Descriptor?
    val runningFlag: AtomicBoolean
    fun importStream(stream: InputStream, force: Boolean): Boolean
    fun stopImport(context: Context)
    fun startImport(context: Context)
    
}
