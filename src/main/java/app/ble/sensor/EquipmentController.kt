/*
 * Drives one connected BLE device: it keeps a single device model in the companion object that
 * every instance shares, sends commands through the BleHandler's service, and reads or writes
 * telemetry variables through a RuleCopier. writeRecord sets the device info and connects.
 * initialize then chains a firmware-version request and a stack-version request, scans private
 * update folders for newer app and stack files, and reports its choice to the ScanResultListener.
 * Variable reads go page, then node, then variable, with names taken from SettingsStore. reset
 * replaces the shared model and clears busy under one lock, and initialize sets busy once its scan
 * ends, which makes isReady false.
 */
package app.ble.sensor

import android.content.Context
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ResultSource
import app.device.contract.RuleCopier
import app.device.model.DeviceModel
import ble.device2.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.TransmissionResult
import device.config.BlePayloads
import device.config.ByteConverter
import device.config.CurveCalculator
import device.config.DebugLogger
import device.config.DeviceMatcher
import device.config.FirmwareFileFinder
import device.config.FutureValue
import device.config.GattFormatter
import device.config.TextCase
import labels2.SettingsStore
import listeners.BleServiceListener
import listeners.ScanResultListener
import roles.FeatureFlag
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * The counters, the listener and the busy flag belong to each instance, while the model lives in
 * the companion, so a reset from any instance replaces the model that all instances see.
 */
class EquipmentController : DeviceManager {


    /**
     * Counts the deferred re-runs of initialize that were scheduled while device info was missing;
     * at 5 the stack-version callback sets it back to 0 and stops.
     */
    private var retryCount = 0
    /**
     * Counts consecutive removeDevice calls that found the service not ready; any call that finds
     * it ready sets it back to 0.
     */
    private var failedAttempts = 0
    /**
     * Receives the result of the update scan in initialize; while it is null, no result is
     * reported at all.
     */
    private var callback: ScanResultListener? = null

    /**
     * Set by initialize after the update scan and cleared by reset; isReady returns false while it
     * is set.
     */
    private var busy = false

    companion object {

        /**
         * One model for the process, replaced whole by reset; code that kept a reference from
         * before a reset keeps the old object.
         */
        private var equipment = DeviceModel()
        /**
         * Guards the swap of equipment and busy in reset, and the reads in settings and isBusy2.
         */
        private val lock = Any()
        /**
         * Used as the tag for every log line except the one in isAllowed.
         */
        private val logTag = EquipmentController::class.java.canonicalName

        /**
         * Reads without taking lock, so a call that races with reset may get either the old or the
         * new model.
         */
        @JvmStatic
        fun getSharedEquipment(): DeviceModel {
            return equipment
        }

        @JvmStatic
        fun getLogTag(): String {
            return logTag
        }

        /**
         * Order matters: hasValue picks the values it writes by matching a name against these
         * indices, and listAddresses returns this list as it is.
         */
        private val sensorNames =
            listOf<String>(
                "Type C 100 current sensors",
                "Type C 120 current sensors",
                "Type C 200 current sensors",
                "Type C 290 current sensors"
            )
    }

    /**
     * Writes a new PIN and reports whether the device accepted it. The text is parsed into 4
     * bytes, their order is reversed, and the result goes into the write-PIN command; a null from
     * reverseBytes sends a null command. The call waits up to 500 ms. Only state 0 with result
     * status 0 and a payload of at least 7 bytes returns true. A missing service or future, any
     * other state, or a shorter payload returns false.
     */
    override fun isAllowed(connectionService: BleHandler, newPin: String): Boolean {
        DebugLogger.logDebug("InsertPinFragment", "sendNewPin")
        connectionService.service?.let {
            val pinData: ByteArray? = ByteConverter.reverseBytes(
                ByteConverter.parseBytesOrEmpty(newPin, 4)
            )
            val pinFuture = it.sendCommand(if (pinData != null) BleCommand.writePinCommand(pinData) else null, false)
            if (pinFuture != null) {
                val state = pinFuture.awaitOrCancel(500L)
                if (state != 3) {
                    if (state == 0) {
                        // Here the value is taken to be present whenever state is 0; !! throws if
                        // it is not.
                        val result = pinFuture.getValue()!!
                        if (result.status != 0) {
                            return false
                        }
                        val payload = result.payload as ByteArray?
                        if (payload != null && payload.size >= 4 + 3) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }


    /**
     * Looks for update files newer than what the device runs and reports the pick to the listener.
     * It returns at once when the shared model is already available or there is no service.
     * deviceInfo is read once, before any request, and the nested callbacks use that copy, so
     * device info set later is seen only through a re-run. The stack request is sent from the
     * firmware callback whatever its state.
     */
    override fun initialize(ctx: Context, connectionService: BleHandler) {
        val model = getSharedEquipment()
        if (model != null && model.isAvailable()) return
        val service = connectionService.service ?: return
        val deviceInfo = service.getDeviceInfo()
        val future = service.sendCommand(BleCommand.firmwareVersionCommand(), false)
        future.poll()
        future.getAsync(500L,
            "DeviceService#requestFWVersion",
            object : FutureValue.ResultCallback<TransmissionResult> {
                override fun onResult(state: Int, result: TransmissionResult?) {
                    // A non-zero state only cancels this future; the chain still goes on to the
                    // stack request.
                    if (state != 0) future.cancel()
                    // This shadows the outer future, so the cancel in the inner callback targets
                    // the stack request.
                    val future = service.sendCommand(BleCommand.stackVersionCommand(), false)
                    future.poll()
                    future.getAsync(500L,
                        "DeviceService#requestStackVersion",
                        object : FutureValue.ResultCallback<TransmissionResult> {
                            override fun onResult(state: Int, result: TransmissionResult?) {
                                if (state != 0) future.cancel()
                                // Cap on deferred re-runs: once five have been scheduled, the next
                                // callback clears the count and gives up without reporting.
                                if (retryCount >= 5) {
                                    retryCount = 0
                                    return
                                }
                                if (deviceInfo == null) {
                                    // Device info was not set when this initialize began, so the
                                    // whole chain runs again after 1 second on a timer thread; the
                                    // count goes up after the re-run has started.
                                    Timer().schedule(object : TimerTask() {
                                        override fun run() {
                                            initialize(ctx, connectionService)
                                            retryCount++
                                        }
                                    }, 1000L)
                                    return
                                }
                                // Both values are read back from the service after the two
                                // requests; !! throws if the service is gone by then. They are
                                // stored on deviceInfo as errorMessage and hardwareVersion.
                                val currentAppVersion = connectionService.service?.getDeviceModel()!!
                                val currentStackVersion = connectionService.service?.getStackVersion()!!
                                deviceInfo.errorMessage = currentAppVersion
                                deviceInfo.hardwareVersion = currentStackVersion
                                DebugLogger.logDebug(logTag, "currentAppVersion: " + currentAppVersion)
                                DebugLogger.logDebug(
                                    logTag,
                                    "currentStackVersion: " + currentStackVersion
                                )
                                // The scan needs both versions to be non-empty; otherwise the else
                                // branch runs initialize again after 1 second.
                                if (currentAppVersion != "" && currentStackVersion != "") {
                                    DebugLogger.logDebug(
                                        logTag,
                                        "equipment.slaveID: " + getSharedEquipment().typeId
                                    )

                                    // This is a string comparison: a power meter needs only the
                                    // app version at or above "01.09", while any other device
                                    // needs both versions there. For example, "01.10" passes
                                    // because '1' > '0' at the fourth character, and "01.08"
                                    // returns without any report.
                                    if (getSharedEquipment().isPowerMeter()) {
                                        if (currentAppVersion.compareTo("01.09") < 0) {
                                            DebugLogger.logDebug(logTag, "< 01.09, return ")
                                            return
                                        }
                                    } else {
                                        if (currentAppVersion.compareTo("01.09") < 0 || currentStackVersion.compareTo(
                                                "01.09"
                                            ) < 0
                                        ) {
                                            return
                                        }
                                    }
                                    // App files are searched in two private folders.
                                    // listUpdateFiles also gets the power-meter flag, whether the
                                    // device name is "ota" in any case, and false for an app
                                    // search; deviceName!! throws when the name is null.
                                    val appDealDigitsPaths =
                                        arrayOf<String>(
                                            ctx.getDir(
                                                "ota_dongle_app",
                                                Context.MODE_PRIVATE
                                            ).path,
                                            ctx.getDir(
                                                "ota_integrated_app",
                                                Context.MODE_PRIVATE
                                            ).path
                                        )
                                    val savedInstanceState = FirmwareFileFinder.listUpdateFiles(
                                        ctx,
                                        appDealDigitsPaths,
                                        getSharedEquipment().isPowerMeter(),
                                        deviceInfo.deviceName!!
                                            .lowercase(Locale.ROOT) == "ota",
                                        false
                                    )
                                    val stackDealDigitPaths
                                            = arrayOf<String>(
                                        ctx.getDir(
                                            "ota_dongle_stack",
                                            Context.MODE_PRIVATE
                                        ).path,
                                        ctx.getDir(
                                            "ota_integrated_stack",
                                            Context.MODE_PRIVATE
                                        ).path
                                    )
                                    // Same search over the stack folders, with true as the last
                                    // argument.
                                    val filesStack = FirmwareFileFinder.listUpdateFiles(
                                        ctx,
                                        stackDealDigitPaths,
                                        getSharedEquipment().isPowerMeter(),
                                        deviceInfo.deviceName!!
                                            .lowercase(Locale.ROOT) == "ota",
                                        true
                                    )
                                    val isDongle: Boolean = deviceInfo.isDongle
                                    var latestApp = ""
                                    var latestAppVersion = ""

                                    //Retrieve the latest App
                                    for (app in savedInstanceState) {
                                        // The two nested conditions keep a file only when its
                                        // dongle marker matches the device: a dongle device takes
                                        // only names containing "dongle" in any case, and any
                                        // other device takes only names without it.
                                        val isDongleApp =
                                            app.lowercase(Locale.ROOT).contains("dongle")
                                        if (app == "") continue
                                        //Filter based on dongle or general telemetry
                                        if (isDongle || !isDongleApp) {
                                            if (!isDongle || isDongleApp) {
                                                val index = app.indexOf('@') + 1
                                                val endIndex = index + 8
                                                try {
                                                    var tempAppVersion =
                                                        app.substring(index, endIndex)
                                                    if (tempAppVersion.contains("v")) {
                                                        if (currentAppVersion.length == 5) {
                                                            tempAppVersion =
                                                                app.substring(index + 1, index + 6);
                                                        } else {
                                                            tempAppVersion =
                                                                app.substring(index + 1, index + 9);
                                                        }
                                                    }

                                                    // A file is kept only when its version is above both
                                                    // the running version and the best found so far;
                                                    // latestAppVersion starts empty, so the first newer
                                                    // file wins, and on a tie the earlier file in list
                                                    // order stays.
                                                    if (currentAppVersion.compareTo(
                                                            tempAppVersion
                                                        ) < 0
                                                    ) {
                                                        if (latestAppVersion.compareTo(
                                                                tempAppVersion
                                                            ) < 0
                                                        ) {
                                                            latestApp = app
                                                            latestAppVersion = tempAppVersion
                                                        }

                                                    }
                                                } catch (e: IndexOutOfBoundsException) {
                                                    DebugLogger.logDebug(logTag, "ERROR: " + e)
                                                }
                                            }
                                        }
                                    }
                                    // latestStack stays empty when no stack file qualifies, and it
                                    // is passed to the listener in both branches.
                                    var latestStack: String? = ""
                                    var latestStackVersion = ""
                                    var latestStackPairedApp = ""
                                    for (stack in filesStack) {
                                        val isDongleStack =
                                            stack.lowercase(Locale.ROOT).contains("dongle")
                                        //Filter based on dongle or general telemetry
                                        if (stack == "") continue
                                        if (isDongle || !isDongleStack) {
                                            if (!isDongle || isDongleStack) {
                                                // Stack names carry two versions: the stack version
                                                // after the first '@' and the paired app version
                                                // after the last '@'. Both are 8-character slices
                                                // that step past a 'v' the same way, always taking 8
                                                // characters. With a single '@', both slices read
                                                // the same text.
                                                val indexStackVersion = stack.indexOf('@') + 1
                                                val reverseStackVersionIndex =
                                                    stack.lastIndexOf('@') + 1
                                                val endIndex = indexStackVersion + 8
                                                val reverseEndIndex = reverseStackVersionIndex + 8
                                                try {
                                                    var tempStackVersion =
                                                        stack.substring(indexStackVersion, endIndex)
                                                    var tempStackPairedAppVersion = stack.substring(reverseStackVersionIndex,reverseEndIndex)
                                                    if (tempStackVersion.contains("v")) {
                                                        tempStackVersion =
                                                            stack.substring(
                                                                indexStackVersion + 1,
                                                                indexStackVersion + 9
                                                            )
                                                    }
                                                    if (tempStackPairedAppVersion.contains("v")) {
                                                        tempStackPairedAppVersion =
                                                            stack.substring(
                                                                reverseStackVersionIndex + 1,
                                                                reverseStackVersionIndex + 9
                                                            )
                                                    }

                                                    // A file is skipped when the running stack version
                                                    // is above its paired version, or when its paired
                                                    // version is below the best paired version kept so
                                                    // far. Among the remaining files, the highest stack
                                                    // version wins and keeps its paired version.
                                                    // Example: with running "01.09.00", a paired
                                                    // "01.10.00" passes and "01.08.00" is skipped.
                                                    if (currentStackVersion
                                                            .compareTo(tempStackPairedAppVersion) > 0
                                                    ) continue
                                                    if (latestStackPairedApp.compareTo(
                                                            tempStackPairedAppVersion
                                                        ) > 0
                                                    ) continue
                                                    if (latestStackVersion.compareTo(
                                                            tempStackVersion
                                                        ) < 0
                                                    ) {
                                                        latestStack = stack
                                                        latestStackVersion = tempStackVersion
                                                        latestStackPairedApp =
                                                            tempStackPairedAppVersion
                                                    }
                                                } catch (e: IndexOutOfBoundsException) {
                                                    DebugLogger.logDebug(logTag, "ERROR: " + e)
                                                }
                                            }
                                        }
                                    }
                                    // A report is sent only when a newer app was found and a
                                    // listener is set. The list holds, in order, the running app
                                    // version, the running stack version, the chosen app version
                                    // and the chosen stack's paired version. unregister stops the
                                    // RSSI executor before the report.
                                    if (latestApp != "") {
                                        if (getCallback() != null) {
                                            val resultVersions: MutableList<String> =
                                                ArrayList()
                                            resultVersions.add(currentAppVersion)
                                            resultVersions.add(currentStackVersion)
                                            resultVersions.add(latestAppVersion)
                                            resultVersions.add(latestStackPairedApp)
                                            unregister(connectionService)
                                            getCallback()!!.reportResult(
                                                true,
                                                latestStack!!,
                                                latestApp,
                                                resultVersions
                                            )
                                        }
                                    } else {
                                        // No newer app: the report is false, with the stack pick
                                        // and an empty version list, even when a stack file was
                                        // chosen.
                                        getCallback()?.reportResult(
                                            false, latestStack!!,
                                            latestApp, ArrayList<String>()
                                        )
                                    }
                                    // Runs after either report, so isReady stays false until
                                    // reset.
                                    setBusy(true)
                                } else {
                                    // The timer cancels itself on its first run so its thread
                                    // ends; this path leaves retryCount unchanged.
                                    val retryTimer = Timer()
                                    retryTimer.schedule(object : TimerTask() {
                                        override fun run() {
                                            retryTimer.cancel()
                                            initialize(ctx, connectionService)
                                        }
                                    }, 1000L)
                                }
                            }
                        })
                }
            })
    }

    /**
     * True only for a device the DeviceMatcher check accepts whose setting variable, after
     * applyVariableRule with an empty rule state, has 0 as its second raw byte. The page code is
     * upper-cased for the lookup. A missing page, node, variable or raw bytes gives false, and raw
     * bytes shorter than 2 throw.
     */
    override fun isValid(variableFetcherService: RuleCopier): Boolean {
        val model = getSharedEquipment()
        if (!DeviceMatcher.isEkipUpProDevice(model.label)) return false
        val telemetry = getSharedEquipment().telemetry
        val pages = telemetry.findPageByName(
            TextCase.toUpperCase2(
                SettingsStore.getPageCode()
            )
        ) ?: return false
        val sections = pages.findNodeByName(SettingsStore.getNodeCode()) ?: return false
        var value: FieldDefinition? = null
        value = sections.findVariableByName(SettingsStore.getVariableCode())
        if (value != null) {
            variableFetcherService.applyVariableRule(
                value,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            val dataValue = value.rawBytes
            return dataValue != null && dataValue[1].toInt() == 0
        }
        return false
    }

    /**
     * Reads the same variable as isValid, but without the device check, and maps its second raw
     * byte: 1 to 0, 2 to 1, 3 to 2, 4 to 3. A byte of 0, any other value, or missing data also
     * gives 0, so a result of 0 cannot tell byte 1 apart from a failed lookup.
     */
    override fun countOf(variableFetcherService: RuleCopier): Int {
        val telemetry = getSharedEquipment().telemetry
        val pages = telemetry.findPageByName(
            TextCase.toUpperCase2(
                SettingsStore.getPageCode()
            )
        ) ?: return 0
        val sections = pages.findNodeByName(SettingsStore.getNodeCode()) ?: return 0
        var appCount = 0
        var value: FieldDefinition? = null
        value = sections.findVariableByName(SettingsStore.getVariableCode())
        if (value != null) {
            variableFetcherService.applyVariableRule(
                value,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            val dataValue = value.rawBytes
            if (dataValue != null && dataValue[1].toInt() == 1) {
                appCount = 0
            } else if (value.rawBytes != null && value.rawBytes!![1].toInt() == 2) {
                appCount = 1
            } else if (value.rawBytes != null && value.rawBytes!![1].toInt() == 3) {
                appCount = 2
            } else if (value.rawBytes != null && value.rawBytes!![1].toInt() == 4) {
                appCount = 3
            }
        }
        return appCount
    }

    /**
     * Swaps in a fresh model and clears busy under the same lock that settings and isBusy2 take.
     */
    override fun reset() {
        synchronized(lock) {
            equipment = DeviceModel()
            busy = false
        }
    }

    /**
     * Returns true only when isBusy2 reports the flag as clear.
     */
    override val isReady: Boolean get() {
        val currentlyBusy = isBusy2()
        var ready = true
        if (currentlyBusy) {
            ready = false
        } else {
            getSharedEquipment().isPowerMeter()
        }
        return ready
    }

    /**
     * Clears the service's device info; writeRecord sets a new one.
     */
    override fun register(connectionService: BleHandler) {
        connectionService.service?.let { service ->
            service.setDeviceInfo(null)
        }
    }

    /**
     * Stops the service's RSSI executor; initialize calls this just before it reports a found
     * update.
     */
    override fun unregister(connectionService: BleHandler) {
        connectionService.service?.stopRssiExecutor()
    }

    override fun disconnect(connectionService: BleHandler) {
        connectionService.service?.release()
    }

    /**
     * Allowed only when the shared model's device name contains "2X" and the current user has the
     * FACTORY_RESET_ALLOW flag; a null name or a null user gives false.
     */
    override fun accept(accountService: ResultSource): Boolean {
        val isDongle = getSharedEquipment().deviceName?.contains("2X") == true
        if (isDongle) {
            val user = accountService.result.value
            if (user != null && user.hasPermission(FeatureFlag.FACTORY_RESET_ALLOW)) {
                return true
            }
        }
        return false
    }

    /**
     * Synchronized on this instance, so failedAttempts is updated by one caller at a time. When
     * the service is ready, the counter is cleared and a battery level request is made if the
     * service is ready for OTA; any exception is logged. Otherwise the sixth consecutive not-ready
     * call disconnects and restarts the count.
     */
    @Synchronized
    override fun removeDevice(connectionService: BleHandler) {
        val service = connectionService.service ?: return
        if (service.isReady) {
            failedAttempts = 0
            try {
                if (!service.isReadyForOta()) {
                    DebugLogger.logDebug(logTag, "ble conn does not ready for req ID")
                } else {
                    service.reportBatteryLevel()
                }
            } catch (ex: Exception) {
                DebugLogger.logError(logTag, "", ex)
            }
        } else {
            failedAttempts++
            if (failedAttempts > 5) {
                DebugLogger.logDebug(logTag, "Disconnect from too many attempt in EnableRTU")
                service.disconnectFromService()
                failedAttempts = 0
            }
        }
    }


    /**
     * Drops the service's UI callback; readFwAndStackVersions is where one is set.
     */
    override fun resetDevice(connectionService: BleHandler) {
        connectionService.service?.uiCallback = null
    }

    /**
     * Sends the reset command, waits up to 500 ms, then disconnects whatever the outcome; the
     * result is always true.
     */
    override fun containsDevice(connectionService: BleHandler): Boolean {
        val resetFuture = connectionService.service?.sendCommand(BleCommand.resetCommand(), false)
        resetFuture?.awaitOrCancel(500L)
        connectionService.service?.disconnectFromService()
        return true
    }

    /**
     * Reads the version variable by page, node and variable keys, which are not upper-cased,
     * unlike the code lookups. It formats the raw bytes into a string stored on the shared model
     * and returns whether that string is at or above "P1.4" in any case. The comparison goes
     * character by character: "p1.4" and "P1.5" pass, "P1.3" fails. A missing node or variable
     * gives false and leaves the stored version unchanged.
     */
    override fun canEdit(variableFetcherService: RuleCopier): Boolean {
        val telemetry = getSharedEquipment().telemetry
        val pages = telemetry.findPageByName(
            SettingsStore.getPageKey()
        ) ?: return false

        val sections = pages.findNodeByName(SettingsStore.getNodeKey())
        var versionValue: FieldDefinition? = null
        if (sections != null) {
            val values = sections.findVariableByName(SettingsStore.getVariableKey())
            versionValue = values
        }
        if (versionValue != null) {
            variableFetcherService.applyVariableRule(
                versionValue,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            // The write is guarded by the model's own monitor, not by lock.
            synchronized(getSharedEquipment()) {
                getSharedEquipment().version = GattFormatter
                    .formatResponse(versionValue.rawBytes, versionValue)
            }
            val version = getSharedEquipment().version ?: return false

            return (version.compareTo(
                "P1.4",
                ignoreCase = true
            ) >= 0)
        }

        return false
    }

    /**
     * Only when the shared model's name contains "2X" and the model is not available is a status
     * command sent, with a wait of up to 500 ms. Payload byte 4 equal to 1 gives 2; any other
     * payload of at least 7 bytes gives 3. State 3, any other non-zero state, a non-zero status or
     * a short payload gives 1. Every other device gets 3. A missing service throws at future!!.
     */
    override fun indexOfDevice(connectionService: BleHandler): Int {
        if (getSharedEquipment() != null && (getSharedEquipment()!!.deviceName
                ?.contains("2X") == true) && !getSharedEquipment().isAvailable()
        ) {
            val future = connectionService.service?.sendCommand(BleCommand.statusCommand(), false)

            val state = future!!.awaitOrCancel(500L)
            if (state != 3) {
                if (state == 0) {
                    val result = future.getValue()!!
                    if (result.status == 0) {
                        val payload = result.payload as ByteArray?
                        if (payload != null && payload.size >= 4 + 3) {
                            if (payload[4].toInt() == 1) {
                                return 2
                            }
                            return 3
                        } else {
                            return 1
                        }
                    } else {
                        return 1
                    }
                } else {
                    return 1
                }
            } else {
                return 1
            }
        }

        return 3
    }

    /**
     * Returns the device info last set on the service, or null when there is no service.
     */
    override fun getSession(connectionService: BleHandler): DeviceInfo? {
        return connectionService.service?.getDeviceInfo()
    }

    /**
     * Read under lock, so a concurrent reset yields either the old or the new model, never a
     * half-swapped state.
     */
    override val settings: DeviceModel get() {
        return synchronized<DeviceModel>(lock) {
            equipment
        }
    }

    /**
     * Stores device info for the name, MAC and advertising bytes, and marks the shared model
     * forced when the hex dump of the bytes or the name contains "M4M". It then logs and starts a
     * connection to the MAC. advBytes must not be null: !! throws before anything is set.
     */
    override fun writeRecord(
        connectionService: BleHandler,
        defaultName: String, macAddress: String, advBytes: ByteArray?
    ) {
        connectionService.service?.setDeviceInfo(
            DeviceInfo(
                defaultName,
                macAddress, advBytes!!
            )
        )
        getSharedEquipment().forced = GattFormatter.hexDump(advBytes).contains("M4M")
                || defaultName.contains("M4M")

        DebugLogger.logDebug(logTag, "SET BLE DEVICE: $defaultName, MAC: $macAddress, ADV: ${GattFormatter.hexDump(advBytes)}")

        connectionService.service?.connectFromService(macAddress, true)
    }

    /**
     * This only reports whether the label passes the DeviceMatcher check that isValid also uses;
     * it does not read the busy field.
     */
    override val isBusy: Boolean get() {
        val model = getSharedEquipment()
        return DeviceMatcher.isEkipUpProDevice(model.label)
    }

    /**
     * Starts from a fresh shared model, then configures it; label must not be null or !! throws.
     */
    override fun setStatus(label: String?, id: Int, listener: Int?) {
        reset()
        getSharedEquipment().configure(label!!, id, listener)
    }

    /**
     * Fires both version requests without waiting and does not read their results here. The UI
     * callback is replaced only when a listener is given, so a null keeps the one already set.
     */
    override fun readFwAndStackVersions(
        connectionService: BleHandler, listener: BleServiceListener?
    ) {
        if (listener != null) {
            connectionService.service?.uiCallback = listener
        }
        connectionService.service?.sendCommand(BleCommand.firmwareVersionCommand(), false)
        connectionService.service?.sendCommand(BleCommand.stackVersionCommand(), false)
    }

    /**
     * Returns the companion's list itself, in the order hasValue relies on.
     */
    override fun listAddresses(): List<String> {
        return sensorNames
    }

    /**
     * Writes the sensor setting for a name from listAddresses, then the matching range settings.
     * The name picks a pair: the first text is parsed, scaled by the variable's multiplier,
     * truncated and encoded in bitCount bits, and the second is a range code. Unknown names get "0
     * " and "0". Only when the first write returns code 3 are the range variable (set to the
     * second value) and the alt variable (set to 1) sent together; the result is true only if that
     * write also returns 3.
     */
    override fun hasValue(variableFetcherService: RuleCopier, sensorName: String): Boolean {
        val telemetry = getSharedEquipment().telemetry
        val pages = telemetry.findPageByName(
            TextCase.toUpperCase2(
                SettingsStore.getSensorPageCode()
            )
        ) ?: return false

        val sections = pages.findNodeByName(SettingsStore.getSensorNodeKey()) ?: return false
        var value: FieldDefinition? = null
        value = sections.findVariableByName(SettingsStore.getSensorVariableKey())

        val sensorCardinality: Pair<String, String> =
            when (sensorName) {
                sensorNames[0] -> {
                    Pair("375 ", "1")
                }

                sensorNames[1] -> {
                    Pair("375 ", "2")
                }

                sensorNames[2] -> {
                    Pair("542 ", "3")
                }

                sensorNames[3] -> {
                    Pair("800 ", "4")
                }

                else -> Pair("0 ", "0")
            }

        if (value != null) {
            // Example: for the third name, if parseFloatOrZero yields 542 and the multiplier is
            // 10, 5420 is encoded; encodedText keeps the unparsed text with its trailing space.
            val scaledValue = (CurveCalculator
                .parseFloatOrZero(sensorCardinality.first) * value.multiplier).toInt()
            value.encodedBytes =
                BlePayloads.encode(
                    scaledValue,
                    value.bitCount
                )
            value.encodedText = sensorCardinality.first
            value.encoded = true
            val sensorResult = variableFetcherService.toVariablePacket(value, false, true)!!
            if (sensorResult.code == 3) {
                // The second batch is gathered in fields and sent in one toPackets call; a
                // variable that is not found is left out rather than failing the batch.
                val fields = ArrayList<FieldDefinition>()
                val telemetry = getSharedEquipment().telemetry
                val pages = telemetry.findPageByName(
                    TextCase.toUpperCase2(
                        SettingsStore.getPageCode()
                    )
                ) ?: return false

                val rangeSections = pages.findNodeByName(SettingsStore.getNodeCode()) ?: return false
                var value: FieldDefinition? = null
                value = rangeSections.findVariableByName(SettingsStore.getVariableCode())
                if (value != null) {
                    value.encodedBytes =
                        BlePayloads.encode(
                            Integer.parseInt(sensorCardinality.second),
                            value.bitCount
                        )
                    value.encodedText = sensorCardinality.second
                    value.encoded = true
                    fields.add(value)
                }
                // The alternate variable lives in the sensor node, not in the range node
                value = sections.findVariableByName(SettingsStore.getSensorVariableAltKey())
                if (value != null) {
                    value.encodedBytes =
                        BlePayloads.encode(1, value.bitCount)
                    value.encodedText = "1"
                    value.encoded = true
                    fields.add(value)
                }
                // If neither variable was found the list is empty, and the outcome rests on what
                // toPackets returns for it.
                val response = variableFetcherService.toPackets(fields, false, true)!!
                if (response.code == 3) {
                    return true
                }
            }
        }

        return false
    }

    fun getCallback(): ScanResultListener? {
        return callback
    }


    /**
     * @return the busy
     */
    fun isBusy2(): Boolean {
        // Read under lock to match the swap in reset.
        synchronized(lock) {
            return busy
        }
    }

    /**
     * @param busy the busy to set
     */
    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    /**
     * Replaces the listener; initialize reads it when it reports, so a listener set before the
     * scan ends still gets the result.
     */
    override fun setListener(listener: ScanResultListener?) {
        callback = listener
    }
}
