/*
 * Connects device handling to the BLE service. It binds or unbinds an Android service connection
 * around an import handler's stop and start, and reads two identity tags from a device's rule
 * tree. stopService stops the import and then binds, while startService unbinds and then starts
 * the import. The bound instance is taken from BLEService.getInstance() on connection and exposed
 * through service, which bindTo checks. applyState gathers the trip unit type and device name
 * fields, reads them through a RuleCopier on a new thread or inline, and copies the read values
 * onto the device model.
 */
package app.ble.sensor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.device.contract.RuleCopier
import app.device.contract.RuleCopier.RuleState
import app.device.model.DeviceModel
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import device.config.DebugLogger
import labels2.SettingsStore

class BleConnectionManager : BleHandler {
    /**
     * Non-null from bindBleService until an unbind completes without exception, and it also keeps
     * bindBleService from binding a second time.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * Set when the connection reports connected; onServiceDisconnected and unbindBleService leave
     * it unchanged, so it can still hold the last instance.
     */
    override var service: BLEService? = null

    /**
     * Removes connectionService from the device manager only when a service is present and reports
     * ready; otherwise nothing happens.
     */
    override fun bindTo(deviceService: DeviceManager, connectionService: BleHandler) {
        // Copies the mutable property into a local so the null checks below smart-cast.
        val service: BLEService? = service
        if (service != null) {
            if (service.isReady) {
                deviceService.removeDevice(connectionService)
            }
        }
    }

    private fun bindBleService(context: Context?) {
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    // The binder argument is not used; the instance comes from the service's
                    // static accessor.
                    service = BLEService.getInstance()
                }

                override fun onServiceDisconnected(name: ComponentName) {
                }
            }
            // With a null context the connection object is still stored, so later bind calls are
            // skipped until unbind clears it.
            if (context != null) {
                val intent = Intent(context, BLEService::class.java)
                // BIND_AUTO_CREATE starts the service if it is not already running.
                context.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
            }
        }
    }

    private fun unbindBleService(context: Context?) {
        val connection = serviceConnection
        if (connection != null) {
            try {
                if (context != null) {
                    context.unbindService(connection)
                }
                // Cleared only after unbindService returns, so if it throws
                // IllegalArgumentException the field stays set and later binds are skipped.
                serviceConnection = null
            } catch (e: IllegalArgumentException) {
                DebugLogger.logError(TAG, "", e)
            }
        }
    }

    override fun applyState(deviceService: DeviceManager, variableFetcherService: RuleCopier, run: Boolean) {
        val equipment = deviceService.settings
        // When typeId is -1, nothing is requested and the model is not changed.
        if (equipment.typeId == -1) return
        val fieldsToRequest: MutableList<FieldDefinition> = ArrayList()

        //----------------------trip unit type----------------------
        val validationRule = equipment.telemetry.validation.target
        if (validationRule != null) {
            // Takes the first variable of the validation target whose description equals the trip
            // unit type tag; later matches are ignored.
            val tripUnit = validationRule.variables.firstOrNull {
                it.description == SettingsStore.tripUnitTypeTag
            }
            if (tripUnit != null) {
                fieldsToRequest.add(tripUnit)
            }
        }

        //----------------------device name----------------------
        val nameFilter = equipment.telemetry.findRuleByTitle(SettingsStore.deviceNameTag)
        // The same tag string finds the rule by title and then the variable inside it by name.
        val fieldForName = nameFilter?.findVariableByName(SettingsStore.deviceNameTag)
        if (fieldForName != null) {
            fieldsToRequest.add(fieldForName)
        }
        if (fieldsToRequest.isEmpty()) {
            DebugLogger.logDebug(TAG, "requestTagNameAndTripUnitType ----------noOne variable to request")
            return
        }
        val runnable = Runnable {
            applyTagValues(variableFetcherService, fieldsToRequest, equipment)
        }
        // With run true the read happens on a named background thread and applyState returns
        // before the values are set; otherwise the call blocks until they are applied.
        if (run) {
            val thread = Thread(runnable)
            thread.name = "requestTagNameAndTripUnitType"
            thread.start()
        } else {
            runnable.run()
        }
    }

    override fun stopService(xmlService: ImportHandler, context: Context) {
        xmlService.stopImport(context)
        bindBleService(context)
    }

    override fun startService(xmlService: ImportHandler, context: Context) {
        unbindBleService(context)
        xmlService.startImport(context)
    }

    companion object {
        private val TAG = BleConnectionManager::class.java.canonicalName

        /**
         * Reads all given fields with an empty RuleState and calledAsync false, ignoring the
         * returned boolean. It then copies each field that is valid and has no error: the trip
         * unit type goes into settings.modelName and the device name into deviceName.
         */
        private fun applyTagValues(
            variableFetcherService: RuleCopier,
            vars: List<FieldDefinition>,
            equipment: DeviceModel
        ) {
            variableFetcherService.applyVariableRules(
                vars, RuleState.createEmpty(), false
            )
            // Lets an interrupted background thread stop between the read and the writes to the
            // model.
            if (Thread.currentThread().isInterrupted) return
            vars.forEach { tag ->
                if (!tag.valid || tag.error) return@forEach
                val tagName = tag.description
                when {
                    tagName.equals(SettingsStore.tripUnitTypeTag) -> equipment.settings.modelName = tag.displayValue!!
                    tag.description.equals(SettingsStore.deviceNameTag) -> equipment.deviceName = tag.displayValue
                }
            }
        }
    }
}
