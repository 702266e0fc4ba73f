/*
 * Builds a multi-page report of the device's telemetry pages on a background thread, then
 * serializes it to JSON, encodes it and writes it to a file. The task is started with the file
 * name as its first argument. doInBackground calls saveReport, which calls buildReport.
 * buildReport applies node rules, counts and filters the pages, and sends each page to one of four
 * page builders chosen by its summary key. Progress goes to the delegate for each page, and the
 * final "Success"/"Failed" string goes to the delegate in onPostExecute. ekipConfigDateTimeService
 * is started before the work and has onError called after it.
 */
package app.protection

import android.content.Context
import android.os.AsyncTask
import app.data.field.DeviceNode
import app.data.field.HistoricalRecord
import app.data.field.Stamp
import app.data.field.Trip
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.model.DeviceModel
import app.export.ExportProgressListener
import app.graph.GraphUser
import app.meter.MeterDevice
import app.meter.ScanCallback2
import app.util2.JsonUtils
import device.config.DeviceFileManager
import device.config.TextCase
import labels2.MonitoringKeys
import report.ekip.ReportEkipFile
import report.ekip.ReportEkipHistory
import report.ekip.ReportEkipSimplePage
import report.ekip.ReportEkipSimpleVariable
import report.ekip.ReportEkipSimpleVariableGroup

/**
 * Runs as an AsyncTask with a String input (the file name), no progress values and a String
 * result.
 */
class ReportTask(
    private val context: Context,
    private val delegate: ExportProgressListener,
    private val ruleEvaluatorService: RuleVisitor,
    private val variableFetcherService: RuleCopier,
    private val deviceService: DeviceManager,
    private val ssoAuthService: FileStore,
    private val securityService: ByteCodec,
    private val ekipConfigDateTimeService: ScanCallback2,
    private val ekipMonitoringService: MeterDevice
) : AsyncTask<String, Void, String>() {
    /**
     * This label and the next one are compared with a page's summary in isReportable, so pages
     * whose summary equals either label never reach the report.
     */
    private val automaticTestLabel = TextCase.toUpperCase2("Automatic test")
    private val manualTestLabel = TextCase.toUpperCase2("Test manuale")

    /**
     * Builds the page from rootNode: its name fills both the title and description slots, and its
     * joined listeners are the third argument. Each enabled child node becomes one variable group.
     */
    private fun buildRulesReport(
        pageTitle: String,
        pageDescription: String?,
        pageTypeCode: String?,
        rootNode: DeviceNode
    ): ReportEkipSimplePage {
        val enabledRules = rootNode.nodes
            .filter { it.enabled }
        // applyDataRule runs on each rule, with the blocking state and false, before that rule's
        // variables are read, so the filter below sees the variables after this call.
        val ruleGroups = enabledRules.map { rule ->
            variableFetcherService.applyDataRule(
                rule,
                RuleCopier.RuleState.blocking(),
                false
            )
            // Only visible variables with both rawBytes and displayValue set are kept, which is
            // why the displayValue!! below cannot throw.
            val visibleFields =
                rule.variables.filter { it.visible && it.rawBytes != null && it.displayValue != null }
            val simpleVarList = visibleFields.map {
                // The value text is displayValue, plus a space and the title when there is one.
                // For example, displayValue "50" with title "A" gives "50 A", and a null title
                // gives just "50".
                ReportEkipSimpleVariable(
                    it.name,
                    it.displayValue!! + (if (it.title == null) "" else " " + it.title),
                    GraphUser.joinRoles(it.validators)
                )
            }
            ReportEkipSimpleVariableGroup(
                rule.name,
                rule.name,
                GraphUser.joinRoles(
                    rule.scalingModes
                ),
                simpleVarList
            )
        }

        return ReportEkipSimplePage(
            rootNode.name,
            rootNode.name,
            GraphUser.joinRoles(
                rootNode.listeners
            ),
            ruleGroups
        )
    }

    /**
     * The limits flag is passed straight to getAlarms: buildReport passes true for the limits page
     * and false for the events page. Each alarm Stamp becomes one history row holding its date,
     * time and name as the event type.
     */
    private fun buildLimitsReport(
        pageTitle: String,
        pageDescription: String,
        pageTypeCode: String,
        limits: Boolean
    ): ReportEkipSimplePage {
        // index is incremented before each row is built, so rows are numbered from 1. For example,
        // three alarms give rows 1, 2 and 3.
        var index = 0
        return ReportEkipSimplePage(
            pageTitle,
            pageDescription,
            pageTypeCode,
            historyGroupName = pageTitle,
            isHistoryPageInfo = true,
            isParamsPageInfo = false,
            historyTable = ekipMonitoringService.getAlarms(limits).items
                .map { limit: Stamp ->
                    index++
                    ReportEkipHistory(
                        index,
                        limit.date,
                        limit.time,
                        eventType = limit.name
                    )
                })
    }

    /**
     * Each HistoricalRecord from getDataRows is copied field by field into a numbered history row.
     * Because of the ?. call, a null result leaves historyTable null instead of an empty list.
     */
    private fun buildMonitoringReport(
        pageTitle: String,
        pageDescription: String,
        pageTypeCode: String
    ): ReportEkipSimplePage {
        var index = 0

        return ReportEkipSimplePage(
            pageTitle,
            pageDescription,
            pageTypeCode,
            historyGroupName = pageTitle,
            isHistoryPageInfo = true,
            isParamsPageInfo = false,
            historyTable = ekipMonitoringService.getDataRows()
                ?.map { history: HistoricalRecord ->
                    index++
                    ReportEkipHistory(
                        index,
                        historicalCode = history.historicalCode,
                        timeLastStore = history.timeLastStore,
                        timeStamp = history.timeStamp,
                        minCurrentPhase = history.minCurrentPhase,
                        rmsMinCurrent = history.rmsMinCurrent,
                        maxCurrentPhase = history.maxCurrentPhase,
                        rmsMaxCurrent = history.rmsMaxCurrent,
                        rmsMeanLines = history.rmsMeanLines,
                        rmsMeanNe = history.rmsMeanNe,
                        minVoltagePhase = history.minVoltagePhase,
                        minVoltageValue = history.minVoltageValue,
                        maxVoltagePhase = history.maxVoltagePhase,
                        maxVoltageValue = history.maxVoltageValue,
                        avActivePower = history.avActivePower,
                        maxActivePower = history.maxActivePower,
                        avReactivePower = history.avReactivePower,
                        maxReactivePower = history.maxReactivePower,
                        avApparentPower = history.avApparentPower,
                        maxApparentPower = history.maxApparentPower,
                        actualPowerLimit = history.actualPowerLimit,
                        meanPower = history.meanPower,
                        lastPosSequence = history.lastPosSequence,
                        lastNegSequence = history.lastNegSequence,
                        lastUnbalance = history.lastUnbalance
                    )
                })
    }

    /**
     * The whole report is built here: buildReport is serialized to JSON and turned into UTF-8
     * bytes. The bytes are encoded by securityService using the given FileStore and context, then
     * written under "reports" with the given file name. The Boolean from writeBytes is returned
     * unchanged.
     */
    private fun saveReport(ssoAuthService: FileStore, context: Context, filename: String): Boolean {
        return DeviceFileManager
            .writeBytes(
                context,
                filename,
                "reports",
                securityService.encodeWith(ssoAuthService, context, JsonUtils.toJson(buildReport()).toByteArray(Charsets.UTF_8))
            )
    }

    /**
     * Reads the trip list from getProtectionList(context, false) and turns each Trip into a row
     * numbered from 1. nOfTrip is converted to a string and placed after the date and time.
     */
    private fun buildDeviceReport(
        pageTitle: String,
        pageDescription: String,
        pageTypeCode: String
    ): ReportEkipSimplePage {
        var index = 0
        return ReportEkipSimplePage(
            pageTitle,
            pageDescription,
            pageTypeCode,
            historyGroupName = pageTitle,
            isHistoryPageInfo = true,
            isParamsPageInfo = false,
            historyTable = ekipMonitoringService.getProtectionList(context, false).trips.map { trip: Trip ->
                index++
                ReportEkipHistory(
                    index,
                    trip.date,
                    trip.time,
                    trip.nOfTrip.toString(),
                    trip.name,
                    trip.l1,
                    trip.l2,
                    trip.l3,
                    trip.lne,
                    trip.contactWear,
                    trip.parameter_1,
                    trip.parameter_2,
                    trip.parameter_3
                )
            })
    }

    private fun buildReport(): ReportEkipFile {
        val data = deviceService.settings
        // Keeps the part before the first hyphen. For example, "3.4.0-beta" would give "3.4.0",
        // and here the result is "3.4.0", so the footer reads "EPiC 3.4.0".
        val version =
            "3.4.0".split("-")[0]

        var pagesCount = 0
        val reportTitle = formatDeviceInfo(data)

        val pageNodes = deviceService.settings.telemetry.pages
        // The rules are applied to the pages before they are counted and filtered, so both steps
        // see the pages as they are after this call.
        ruleEvaluatorService.applyNodeRules(pageNodes, RuleVisitor.RuleFlags.forceWriteAll(), false)

        // The total is counted with the same isReportable test as the filter below, so the last
        // progress call reports i equal to pagesCount.
        for (pageNode in pageNodes) {
            if (isReportable(pageNode)) {
                pagesCount++
            }
        }

        // i is pre-incremented inside the callback, so progress runs 1..pagesCount. For example,
        // three reportable pages give 1/3, 2/3 and 3/3.
        var i = 0
        val pages = pageNodes
            .filter { isReportable(it) }
            .map { node: DeviceNode ->
                delegate.onProgress(
                    node.name,
                    ++i,
                    pagesCount
                )
                // The page type decides how the page is laid out.
                when (node.summary) {
                    // Trips pages are built from the protection trip list.
                    MonitoringKeys.tripsKey() -> this.buildDeviceReport(
                        node.name,
                        node.name,
                        GraphUser.joinRoles(node.listeners)
                    )
                    // Limits and events pages share one builder and differ only in the flag, true
                    // for limits and false for events.
                    MonitoringKeys.limitsKey() -> this.buildLimitsReport(
                        node.name,
                        node.name,
                        GraphUser.joinRoles(node.listeners),
                        true
                    )
                    MonitoringKeys.eventsKey() -> this.buildLimitsReport(
                        node.name,
                        node.name,
                        GraphUser.joinRoles(node.listeners),
                        false
                    )
                    // History pages are built from the monitoring data rows. Any other summary
                    // falls through to the rules builder, which reads the page's own child nodes.
                    MonitoringKeys.historyKey() -> this.buildMonitoringReport(
                        node.name,
                        node.name,
                        GraphUser.joinRoles(node.listeners)
                    )
                    else -> this.buildRulesReport(
                        node.name,
                        node.name,
                        GraphUser.joinRoles(node.listeners),
                        node
                    )
                }
            }
        // The device label and serial fill both the first and second arguments. The telemetry
        // description comes next, then the version footer and the built pages.
        return ReportEkipFile(
            reportTitle,
            reportTitle,
            data.telemetry.description,
            "EPiC $version",
            pages
        )
    }

    /**
     * The label and serial are joined by one space. For example, label "X" and serial "123" give
     * "X 123".
     */
    private fun formatDeviceInfo(data: DeviceModel): String {
        return data.label + " " + data.settings.serial
    }

    // Pages without content and the test pages are left out of the report.
    private fun isReportable(node: DeviceNode): Boolean {
        // A page must also have grayed set to true and at least one child node.
        return node.grayed && node.nodes.isNotEmpty() &&
                node.summary != automaticTestLabel &&
                node.summary != manualTestLabel
    }

    override fun doInBackground(vararg args: String): String {
        // The first argument is required: calling execute with no arguments makes args[0] throw.
        val reportFilename = args[0]
        // The write result is mapped to the string that onPostExecute passes on to the delegate.
        return if (saveReport(ssoAuthService, context, reportFilename)) "Success" else "Failed"
    }

    override fun onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        ekipConfigDateTimeService.onStart()
    }

    override fun onPostExecute(result: String) {
        // The delegate receives "Success" or "Failed", and ekipConfigDateTimeService.onError is
        // then called for either result.
        delegate.onExportFinished(result)
        ekipConfigDateTimeService.onError()
    }
}
