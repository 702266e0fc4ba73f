/*
 * Implements ImportHandler on top of XMLParserService. stopImport binds the service, and the
 * connection callback picks up the service through XMLParserService.instance. startImport unbinds
 * it again. processImport parses the descriptor for a type id, reads the device version over BLE
 * when the device is not yet available, and then finishes parsing. parsingFlag is shared with the
 * service as its runningFlag and guards against overlapping parses.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import device.config.DebugLogger
import device.config.BlePayloads
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.data.field.Descriptor
import app.data.field.FieldDefinition
import app.device.model.DeviceModel
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

class XmlParserConnector : ImportHandler {

    /**
     * Exposed as runningFlag; the service sets and clears it around id-based parses, and it is
     * reset to false on each connection.
     */
    private val parsingFlag = AtomicBoolean()
    private var serviceConnection: ServiceConnection? = null
    /**
     * Null until onServiceConnected runs and again after a disconnect; callers that find it null
     * fail with a logged error.
     */
    var parserService: XMLParserService? = null
    /**
     * Set as soon as bindService is requested, before the connection callback arrives.
     */
    var bound = false

    private fun loadEquipmentData(
        equipment: DeviceModel,
        variable: FieldDefinition?,
        deviceService: DeviceManager,
        connectionService: BleHandler
    ): Boolean {
        // An available device needs no version read.
        if (equipment.isAvailable()) {
            return true
        }
        // With no global variable, both maxVersion and version are cleared and the load still
        // counts as successful.
        if (variable == null) {
            equipment.telemetry.maxVersion = null
            equipment.version = null
            return true
        }
        val command = BleCommand.from(variable)
        val service = connectionService.service
        val future = service?.sendCommand(command, false) ?: return false
        // If the command is not done after awaitOrCancel(500L), the load fails and no version is
        // stored.
        future.awaitOrCancel(500L)
        if (!future.isDone()) {
            return false
        }
        val result = future.getValue()!!
        val bytes = (result.payload as ByteArray?)!!
        // The version is parsed from the start of the reply payload; an unparsable payload fails
        // the load.
        val version = BlePayloads.parseVersion(bytes, 0) ?: return false
        equipment.telemetry.maxVersion = version
        return true
    }
    override fun processImport(
        deviceService: DeviceManager,
        connectionService: BleHandler,
        deviceModel: DeviceModel,
        id: Int,
        updateTelemetry: Boolean
    ): Boolean {
        // The device model is locked for the whole import, including the BLE wait, so imports for
        // one model do not overlap.
        synchronized(deviceModel) {
            // A complete descriptor on a device that is not yet available is refused outright.
            if (deviceModel.telemetry.complete && !deviceModel.isAvailable()) {
                return false
            } else {
                val parserService = parserService ?: run {
                    DebugLogger.e(TAG, "parser is null")
                    DebugLogger.triggerBreakpoint()
                    return false
                }
                // Type 138 is served by the descriptor file for 162; the service accepts a 162
                // descriptor when the settings' type is 138.
                if (id == 138) {
                    if (!parserService.parseById(162)) {
                        return false
                    }
                } else if (!parserService.parseById(id)) {
                    return false
                }
                // The version is read only for devices that are not yet available, before the
                // descriptor is validated against it.
                if (!deviceModel.isAvailable() && !loadEquipmentData(deviceModel, deviceModel.telemetry.globalVariable, deviceService, connectionService)) {
                    return false
                }
                return parserService.finishParsing(updateTelemetry)
            }
        }
    }

    override fun startImport(context: Context) {
        if (bound) {
            // bound is cleared before unbinding, so a failed unbind is logged but not retried.
            bound = false
            if (context != null) {
                try {
                    context.unbindService(serviceConnection!!)
                } catch (e: IllegalArgumentException) {
                    DebugLogger.logError(TAG, "Error while unbinding XmlParserService", e)
                }
            }
            // Clearing the connection makes the next stopImport create a fresh one.
            serviceConnection = null
        }
    }

    override fun stopImport(context: Context) {
        // The connection object is created once and reused while it exists.
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
                    // The service comes from the static instance, not from the binder passed in.
                    parserService = XMLParserService.instance
                    parsingFlag.set(false)
                }
                override fun onServiceDisconnected(componentName: ComponentName) {
                    bound = false
                    parserService = null
                }
            }
        }
        if (bound) {
            return
        }
        val intent = Intent(context, XMLParserService::class.java)
        if (context != null) {
            intent.setPackage(context.packageName)
        }
        if (context != null) {
            context.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
        // bound becomes true even before the service connects, so a second call returns early at
        // the check above.
        bound = true
    }

    override fun importStream(stream: InputStream, resolve: Boolean): Boolean {
        val parserService = parserService ?: run {
            DebugLogger.e(TAG, "parserAnd Resolve parser is null")
            DebugLogger.triggerBreakpoint()
            return false
        }
        // Fails when the service is not yet connected; otherwise the descriptor ends up in the
        // service's parsedDescriptor.
        return parserService.parseStream(stream, resolve)
    }
    override val runningFlag: AtomicBoolean
        get() = parsingFlag

    override val state: Descriptor?
        get() = parserService?.parsedDescriptor

    companion object {
        private val TAG = XmlParserConnector::class.java.canonicalName
    }
}
