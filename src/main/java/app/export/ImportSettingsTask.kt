/*
 * Imports a list of settings pages into a device on a background thread and reports "Success" or
 * "Failed". The constructor places the progress listener in the controller's settings slot.
 * onPreExecute clears the event listener, doInBackground walks the pages in order, and
 * onPostExecute sends the outcome to that settings object and then notifies the event listener. A
 * page whose identifier names a known collection goes to its own import routine, and every other
 * page has its variables stored one by one. Cancellation is checked when each routine starts and
 * is reported as the completed code, so a cancelled run can still end in "Success".
 */
package app.export

import android.os.AsyncTask
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.services3.BleGateway
import app.services3.DeviceController
import app.services3.DeviceEventListener
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.ByteConverter
import device.config.DebugLogger
import metering.labels.TariffLabels
import listeners.DeviceModel

// Result code of a successfully completed operation
private const val PROCEDURE_COMPLETED = 3

class ImportSettingsTask(private val progressListener: DeviceModel?,private val deviceService: DeviceManager, private val variableFetcherService: RuleCopier, private val importExportService: DeviceController, private val dateTimeService: DeviceEventListener, private val alarmService: BleGateway) : AsyncTask<String, Void, String>() {
    /**
     * Shared by all pages of one run: after any page has used the single retry, a later failing
     * page gets no retry.
     */
    private var retried = false
    /**
     * Set when importPage returns false; it makes the final answer "Failed" even when the returned
     * code is completed.
     */
    private var pageFailed = false
    /**
     * Must be filled before the task is executed, because doInBackground only reads it; an empty
     * list imports nothing and yields "Success".
     */
    var pages: MutableList<DeviceNode> = ArrayList()
    /**
     * Stores the rules in order with zero-based indexes and returns the first result that is not
     * completed, so the rules after a failing one are never tried.
     */
    private fun importAlarms(page: DeviceNode): OperationResult {
        return if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        var index = 0
        for (rule: Rule in page.nodes) {
            val result = alarmService.connectDevice(deviceService, variableFetcherService, rule, index)
            if (result.code != PROCEDURE_COMPLETED) {
                DebugLogger.logError("ImportSettingsTask", "------------------------error in store imported alarm $index")
                return result
            }
            index++
        }
        OperationResult(PROCEDURE_COMPLETED)
    }
    }

    private fun importComplexAlarms(page: DeviceNode): OperationResult {
        return if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else if (!importExportService.isRunning) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        var index = 0
        for (rule: Rule in page.nodes) {
            // The pre-increment passes 1-based numbers: the first rule gets 1, and a failure on it
            // is logged as 0 through index - 1.
            val result = alarmService.connectWithRetry(deviceService, variableFetcherService, rule, ++index)
            if (result.code != PROCEDURE_COMPLETED) {
                DebugLogger.logError("ImportSettingsTask", "------------------------error in store imported Complex alarm ${index - 1}")
                return result
            }
        }
        OperationResult(PROCEDURE_COMPLETED)
    }
    }

    /**
     * Demands, energies and load profiles each go to the controller in a single call, each guarded
     * by a different controller flag; when that flag is off, the page is skipped and counts as
     * completed.
     */
    private fun importDemands(page: DeviceNode): OperationResult = if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else if (!importExportService.isReady) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        importExportService.startTransfer(page)
    }

    private fun importEnergies(page: DeviceNode): OperationResult = if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else if (!importExportService.isUpgradePending) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        importExportService.startSync(page)
    }

    private fun importLoadProfiles(page: DeviceNode): OperationResult = if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else if (!importExportService.isBusy) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        importExportService.startWrite(page)
    }

    /**
     * Returns true when every variable stored or when the task was cancelled at entry, and returns
     * false only when a variable still fails after the one retry.
     */
    private fun importPage(page: DeviceNode): Boolean {
        DebugLogger.logError("ImportSettingsTask", "import page: ${page.name}")
        if (isCancelled) {
            return true
        }
        var needsRetry = false
        for (rule: Rule in page.nodes) {
            for (variable: FieldDefinition in rule.variables) {
                if (variable.encodedBytes != null && !isCancelled) {
                    // Copy of the bytes taken before the store call, so a failed store leaves the
                    // variable with the bytes it had before.
                    val backup = ByteArray(variable.encodedBytes!!.size)
                    for (i in variable.encodedBytes!!.indices) {
                        backup[i] = variable.encodedBytes!![i]
                    }
                    DebugLogger.logError("ImportSettingsTask", "store variable: ${variable.name}")
                    val result = variableFetcherService.toVariablePacket(variable, false, false)!!
                    if (result.code != PROCEDURE_COMPLETED) {
                        for (i in backup.indices) {
                            variable.encodedBytes!![i] = backup[i]
                        }
                        variable.encoded = true
                        needsRetry = true
                    }
                }
            }
        }
        return if (needsRetry) {
            // The retry reruns the whole page, including variables that already stored. If the
            // rerun fails again, or another page has already used the retry, the page returns
            // false.
            if (!retried) {
                retried = true;
                DebugLogger.logError("ImportSettingsTask", "retry is needed for page: ${page.name}")
                return importPage(page)
            }
            false
        } else {
            true
        }
    }

    private fun importAllPages(): OperationResult {
        // Only the special collections below assign this value. The first failing one decides the
        // returned code, and a later success does not replace it.
        var result = OperationResult(PROCEDURE_COMPLETED)
        for (page: DeviceNode in pages) {
            if (progressListener != null) {
                // The position is indexOf plus one, so the second of five pages is reported as 2
                // and 5.
                progressListener.onPageProgress(page.name, pages.indexOf(page) + 1, pages.size)
            }
            val tableName = page.identifier
            if (tableName != null) {
                val pageResult = when (tableName) {
                    "TariffsCollection" -> importTariffs(page)
                    "DemandsCollection" -> importDemands(page)
                    "LoadProfilesCollection" -> importLoadProfiles(page)
                    "ComplexAlarmsCollection" -> importComplexAlarms(page)
                    "EnergiesCollection" -> importEnergies(page)
                    "AlarmCollection" -> importAlarms(page)
                    else -> {
                        // A false from importPage is recorded in pageFailed, and the previous result is kept.
                        if (!importPage(page)) pageFailed = true
                        result
                    }
                }
                if (result.code == PROCEDURE_COMPLETED) result = pageResult
            } else {
                // A page with no identifier is stored variable by variable, in the same way as an
                // unrecognised collection.
                if (!importPage(page)) pageFailed = true
            }
        }
        return result
    }

    /**
     * Stores the tariff source variables first. When the first source variable starts with two
     * zero bytes, it then stores one numbered day profile for each unit of the day profile count.
     */
    private fun importTariffs(page: DeviceNode): OperationResult {
        return if (isCancelled) {
        OperationResult(PROCEDURE_COMPLETED)
    } else if (!importExportService.isLocked) {
        OperationResult(PROCEDURE_COMPLETED)
    } else {
        val tariffTsLabels = TariffLabels
        // A missing source node, or null bytes in its first variable, skips the tariff page and
        // counts as completed.
        val node = page.findNodeByName(tariffTsLabels.tariffsSource) ?: return OperationResult(PROCEDURE_COMPLETED)
        if (node.variables[0].encodedBytes == null) {
            return OperationResult(PROCEDURE_COMPLETED)
        }
        // Reading bytes 0 and 1 requires the source's first variable to hold at least two bytes.
        val isExtendedCategory = node.variables[0].encodedBytes!![0] == 0.toByte() && node.variables[0].encodedBytes!![1] == 0.toByte()
        // First store TariffsSource packet
        var result = variableFetcherService.toPackets(node.variables, false, false)!!
        if (result.code != PROCEDURE_COMPLETED) {
            DebugLogger.logError("ImportSettingsTask", "------------------------error in store tariff source")
            return result
        }
        if (isExtendedCategory) {
            val collection = page.findNodeByName(tariffTsLabels.dayProfileCount) ?: return OperationResult(PROCEDURE_COMPLETED)
            // The count is built from the first two bytes of the day profile count node's first
            // variable.
            val dayProfileCount = ByteConverter.toUnsignedShort(collection.variables[0].encodedBytes!![0], collection.variables[0].encodedBytes!![1])
            var index = 1
            // The loop covers index 1 through dayProfileCount inclusive. With a count of 3 it
            // requests NumberOfDayProfile1, 2 and 3, and the post-increment test 3 != 3 ends it; a
            // count of 0 skips the loop.
            if (1 <= dayProfileCount) {
                do {
                    val node2 = page.findNodeById("NumberOfDayProfile" + index.toString())!!
                    result = importExportService.requestFirmware(node2, index)
                    if (result.code != PROCEDURE_COMPLETED) {
                        DebugLogger.logError("ImportSettingsTask", "------------------------error in store imported numDayProfile $index")
                        return result
                    }
                } while (index++ != dayProfileCount)
            }
        }
        OperationResult(PROCEDURE_COMPLETED)
    }
    }

    /**
     * Returns "Failed" when a collection routine returned a code that is not completed, or when an
     * ordinary page still failed after its retry; otherwise it returns "Success".
     */
    override fun doInBackground(vararg unused: String): String? {
        val result = importAllPages()
        return if (result.code == PROCEDURE_COMPLETED && !pageFailed) "Success" else "Failed"
    }

    /**
     * Runs on the main thread and reaches the caller through the settings slot that init filled;
     * if that slot is null, no import result is delivered, but the event listener is still
     * notified.
     */
    override fun onPostExecute(result: String) {
        val model = importExportService.settings
        model?.onImportResult(result)
        dateTimeService.onRemoved(deviceService.settings)
    }

    override fun onPreExecute() {
        dateTimeService.clear()
    }

    /**
     * Runs at construction, before onPreExecute or any import step, so the controller already
     * holds the listener when the task starts.
     */
    init {
        importExportService.settings = progressListener
    }
}
