package app.device.selection

import android.os.AsyncTask
import app.ble.sensor.EquipmentController
import app.data.field.DeviceNode
import app.device.contract.RuleCopier
import app.meter.MeterRepository
import app.meter.ScanCallback2
import device.config.DebugLogger
import listeners.DeviceModel

// Result code of a successfully completed operation
private const val PROCEDURE_COMPLETED = 3

/**
 * Writes the chosen pages of an imported Ekip configuration to the device on a background thread
 * and reports "Success" or "Failed" to the listener that the import service holds.
 */
class DeviceSelection(
    progressListener: DeviceModel?,
    private val variableFetcherService: RuleCopier,
    private val dateTimeService: ScanCallback2,
    private val importExportService: MeterRepository
) : AsyncTask<String, Void, String>() {
    private var retried = false
    private var pages: List<DeviceNode> = ArrayList()

    fun setPages(pages: List<DeviceNode>) {
        this.pages = pages
    }

    /**
     * Stores every variable of the page that holds encoded bytes; failed variables get their bytes
     * back and the page is stored once more, a single retry for the whole import.
     */
    private fun importPage(page: DeviceNode): Boolean {
        // A demo device has no link: nothing is written, as the Ekip services skip their writes.
        if (isCancelled || EquipmentController.getSharedEquipment().isAvailable()) return true
        var needsRetry = false
        for (rule in page.nodes) {
            for (variable in rule.variables) {
                val bytes = variable.encodedBytes
                if (bytes != null && !isCancelled) {
                    val backup = bytes.copyOf()
                    val result = variableFetcherService.toVariablePacket(variable, false, false)!!
                    if (result.code != PROCEDURE_COMPLETED) {
                        backup.copyInto(bytes)
                        variable.encoded = true
                        needsRetry = true
                    }
                }
            }
        }
        if (!needsRetry) return true
        if (retried) return false
        retried = true
        DebugLogger.logError("DeviceSelection", "retry is needed for page: ${page.name}")
        return importPage(page)
    }

    override fun doInBackground(vararg unused: String): String {
        var success = true
        for ((index, page) in pages.withIndex()) {
            importExportService.session?.onPageProgress(page.name, index + 1, pages.size)
            if (!importPage(page)) success = false
        }
        return if (success) "Success" else "Failed"
    }

    override fun onPreExecute() {
        dateTimeService.onStart()
    }

    override fun onPostExecute(result: String) {
        importExportService.session?.onImportResult(result)
        dateTimeService.onError()
    }

    init {
        importExportService.session = progressListener
    }
}
