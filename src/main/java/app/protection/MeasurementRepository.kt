/*
 * Builds display data for a protection meter from the device settings' telemetry tree: live
 * measurement lists, alarm and analysis tables, a history table and a trip list. Construction
 * resolves five data sources from one entry point. It then caches three lists of (variable, group)
 * pairs that every measurement refresh reuses. getMeasurements has the rule objects evaluate the
 * rules for one measure type, then rebuilds all groups into the shared TripState. The alarm,
 * analysis, history and trip getters copy a telemetry page and format its rows. When the settings
 * report isAvailable(), the getters fill fixed sample data instead, and every result object is a
 * field that is refilled in place on each call.
 */
package app.protection

import android.content.Context

import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.HistoricalRecord
import app.data.field.Stamp
import app.data.field.Trip
import app.data.field.TripHistory

import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ResultSource
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor

import app.di.EntryPointHelper

import app.graph.GraphUser

import app.meter.MeterDevice

import device.config.ByteConverter
import device.config.DebugLogger
import device.config.DescriptorWalker
import device.config.GattFormatter
import device.config.TextCase

import labels2.MonitoringKeys

import monitor.TimingState
import monitor.TripState

import provider.DataSourceProvider

/**
 * Implements MeterDevice by reading and formatting telemetry through injected sources. It keeps
 * its results in long-lived fields, so a caller that holds a returned object sees later refills of
 * that same object.
 */
class MeasurementRepository(context: Context) : MeterDevice {
    /**
     * Supplies settings, whose telemetry tree is the root of every page, rule and variable lookup
     * in this class. The property names differ from the getter names they come from, so match them
     * by getter, not by name.
     */
    private val deviceSource: DeviceManager =
        EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java).getConfigSource()
    /**
     * Used only by disconnect(), to reach the service that owns the dongle connection.
     */
    private val bleServiceProvider: BleHandler =
        EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java).getDiagnosticsSource()
    /**
     * Applies data rules and variable rules with active flags: in updateVariables before
     * measurement variables are requested, and in getProtectionList for each trip row.
     */
    private val dataCache: RuleVisitor =
        EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java).deviceInfoSource
    /**
     * Copies telemetry pages (copyNode) and applies variable rules for the measurement variables
     * requested in updateVariables.
     */
    private val dataSource: RuleCopier =
        EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java).getMeasurementSource()
    /**
     * Its result value is cast to GraphUser; only the user's profile role is read, in
     * buildEventTexts.
     */
    private val configProvider: ResultSource =
        EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java).getAlarmSource()

    /**
     * Raw values of the four load profile timers. storeLoadPercent sets them and
     * computePercentages turns them into shares. They are never reset, so a timer that is absent
     * from a refresh keeps its last value.
     */
    private var loadPercent1 = 0.0
    private var loadPercent2 = 0.0
    private var loadPercent3 = 0.0
    private var loadPercentTotal = 0.0

    private var measureType: MeterDevice.MeasureType = MeterDevice.MeasureType.CURRENT

    /**
     * Each pair holds a telemetry variable, which is null when no variable matched the key, and
     * the group that decides which output list its value goes to. The constructor fills these
     * lists once. The field objects are then re-read on every refresh, so their values track later
     * rule evaluation.
     */
    private var currentVariables = ArrayList<Pair<FieldDefinition?, MonitoringKeys.Group>>()
    private var voltageVariables = ArrayList<Pair<FieldDefinition?, MonitoringKeys.Group>>()
    private var powerVariables = ArrayList<Pair<FieldDefinition?, MonitoringKeys.Group>>()

    /**
     * One shared result object: the refresh path fills it under its own monitor, and every
     * getMeasurements call returns this same instance.
     */
    override val measurementValues: TripState = TripState()
    /**
     * Filled by getAnalysis with the aggregated rows, and returned unchanged by getAnalysisCache.
     */
    private val analysisTable = TimingState()
    /**
     * Filled by getAlarms, and returned unchanged by getAlarmsSnapshot.
     */
    private val alarmTable = TimingState()

    /**
     * Rebuilt by getProtectionList and returned unchanged by getProtections.
     */
    private val protectionData = TripHistory()

    /**
     * The variable lists are resolved here, so deviceSource.settings and its telemetry must
     * already be usable when this class is built.
     */
    init {
        loadCurrentVariables()
        loadVoltageVariables()
        loadPowerVariables()
    }

    private fun storeLoadPercent(variable: FieldDefinition) {
        if (TextCase.toUpperCase2(variable.name) == MonitoringKeys.loadTimer1Key()) {
            loadPercent1 = variable.displayValue!!.toDouble()
        }
        if (TextCase.toUpperCase2(variable.name) == MonitoringKeys.loadTimer2Key()) {
            loadPercent2 = variable.displayValue!!.toDouble()
        }
        if (TextCase.toUpperCase2(variable.name) == MonitoringKeys.loadTimer3Key()) {
            loadPercent3 = variable.displayValue!!.toDouble()
        }
        if (TextCase.toUpperCase2(variable.name) == MonitoringKeys.loadTimer4Key()) {
            loadPercentTotal = variable.displayValue!!.toDouble()
        }
    }

    /**
     * Rebuilds the output lists fed by one variable list. It clears them by the group of the first
     * entry, then appends an entry for each usable variable, then recomputes the load percentages.
     * The whole rebuild holds the monitor of measurementValues, so another thread locking that
     * object never sees a half-cleared state. An empty list changes nothing at all, and the
     * percentages are not recomputed either.
     */
    private fun updateGroup(variablesGroup: List<Pair<FieldDefinition?, MonitoringKeys.Group>>) {
        if (variablesGroup.isNotEmpty()) {
            val group = variablesGroup[0].second
            synchronized(measurementValues) {
                // Both current-side groups clear tripItems and tripWarnings, and all three power
                // groups clear the same three lists. A list that mixes those groups is therefore
                // emptied in full, whichever of them comes first. When the first entry is
                // LOAD_PROFILE_TIMERS, nothing is cleared.
                when (group) {
                    MonitoringKeys.Group.CURRENT_RMS -> {
                        measurementValues.tripItems.clear()
                        measurementValues.tripWarnings.clear()
                    }
                    MonitoringKeys.Group.PEAK_FACTOR -> {
                        measurementValues.tripItems.clear()
                        measurementValues.tripWarnings.clear()
                    }
                    MonitoringKeys.Group.VOLTAGE -> {
                        measurementValues.tripTrips.clear()
                    }
                    MonitoringKeys.Group.ACTIVE_POWER -> {
                        measurementValues.alarmItems.clear()
                        measurementValues.statusItems.clear()
                        measurementValues.timingItems.clear()
                    }
                    MonitoringKeys.Group.REACTIVE_POWER -> {
                        measurementValues.alarmItems.clear()
                        measurementValues.statusItems.clear()
                        measurementValues.timingItems.clear()
                    }
                    MonitoringKeys.Group.APPARENT_POWER -> {
                        measurementValues.alarmItems.clear()
                        measurementValues.statusItems.clear()
                        measurementValues.timingItems.clear()
                    }
                    MonitoringKeys.Group.LOAD_PROFILE_TIMERS -> {}
                }

                // Hidden variables are only logged; load profile timers feed the percentages
                for (variablePair in variablesGroup) {
                    // Throws NullPointerException for a key whose variable was not found when the
                    // lists were loaded.
                    val variable = variablePair.first!!
                    // A dirty variable is skipped before its validity is checked, so it adds
                    // nothing even when it is valid.
                    if (variable.dirty) {
                        DebugLogger.logDebug(
                            TAG,
                            "#########################################    variable hidden or rule not evaluated: " + variable.name
                        )
                    } else if (variable.valid) {
                        // Timer values do not become rows; they feed the percentage table instead,
                        // and continue skips the row append.
                        if (variablePair.second == MonitoringKeys.Group.LOAD_PROFILE_TIMERS) {
                            storeLoadPercent(variable)
                            continue
                        }
                        // Example: displayValue "230" with title "V" gives "230 V"; a null title
                        // gives "230 " with the trailing space kept.
                        val title = if (variable.title != null) variable.title else ""
                        addMeasurement(variablePair, variable.displayValue + " " + title)
                    } else {
                        // An invalid variable shows the name of its first option, if it has any;
                        // with no options it adds no row.
                        if (variable.options.isNotEmpty()) {
                            addMeasurement(variablePair, variable.options[0].name)
                        }
                    }
                }
                // Runs after every group rebuild, so tripTimings always reflects the timer values
                // stored so far, including those kept from earlier refreshes.
                computePercentages()
            }
        }
    }

    /**
     * Turns the alarm or setpoint history page into rows built from the first three variables of
     * each record. The page is copied through dataSource, and the variables of all its copied
     * nodes are flattened into one list in node order. Row r then starts at index r * fieldsPerRow
     * of that list. For example, with 4 variables per record, row 2 reads indices 8, 9 and 10.
     */
    private fun buildAlarmRows(
        aggregate: Boolean, showSetpointHistory: Boolean,
    ): List<Stamp> {
        val deviceProfile = deviceSource.settings
        val rows = ArrayList<Stamp>()
        val alarmPage: DeviceNode =
            if (showSetpointHistory) {
                // Both page lookups use !!, so a telemetry tree without the chosen page throws
                // instead of returning no rows.
                deviceProfile.telemetry!!.findPageByName(MonitoringKeys.setpointHistoryPageKey())!!
            } else {
                deviceProfile.telemetry!!.findPageByName(MonitoringKeys.alarmHistoryPageKey())!!
            }
        val fieldsByRow = ArrayList<FieldDefinition>()
        val copiedPage = dataSource.copyNode(alarmPage, aggregate)
        // If the copy is null, fieldsByRow stays empty and the first index in the loop below
        // throws.
        if (copiedPage != null) {
            for (rule in copiedPage!!.nodes) {
                fieldsByRow.addAll(rule.variables)
            }
        }
        val rules = alarmPage.nodes
        // The row width comes from the first rule of the original page, not the copy. The copy's
        // nodes must have the same variable count, or the offsets drift.
        val fieldsPerRow = rules[0].variables.size
        // The non-aggregate row count comes from the page's maxCount. Aggregate mode always reads
        // exactly 5 rows, so the copied page must hold at least totalRows * fieldsPerRow
        // variables.
        var totalRows = alarmPage.maxCount
        if (aggregate) {
            totalRows = 5
        }
        var row = 0
        var i = 0
        val max = totalRows
        // row and i always advance together, so row ends equal to totalRows.
        while (i < max) {
            val baseIndex = row * fieldsPerRow
            val timeField = fieldsByRow[baseIndex]
            // Each cell is formatted from the field's raw bytes, not from its display value.
            val timeValue = GattFormatter.formatResponse(timeField.rawBytes, timeField)
            val dateField = fieldsByRow[baseIndex + 1]
            val dateValue = GattFormatter.formatResponse(dateField.rawBytes, dateField)
            val actionField = fieldsByRow[baseIndex + 2]
            val actionValue = GattFormatter.formatResponse(actionField.rawBytes, actionField)
            rows.add(Stamp(timeValue, dateValue, actionValue))
            row++
            i++
        }
        return rows
    }

    /**
     * Picks which of the three label lines a trip shows, by trip type and by whether the current
     * user has the DEVELOP role. A null user never counts as DEVELOP. Examples for a non-DEVELOP
     * user: "G" gives [line1, "", line3]; "PTC" gives [line2, line3]; "I" gives [line1]. A DEVELOP
     * user receives every line, except that the second slot is always the blank "" for the types
     * listed with it.
     */
    private fun buildEventTexts(
        line1Text: String, line2Text: String, line3Text: String,
        tripType: String,
    ): List<String> {
        val user = configProvider.result.value as GraphUser?
        val userTypeLocal = user?.profileRole

        val texts = ArrayList<String>()

        when (tripType) {
            "External", "PTC", "linst", "RC Test", "HW Error" -> {
                if (userTypeLocal == GraphUser.ProfileRole.DEVELOP) {
                    texts.add(line1Text)
                }
            }
            else -> texts.add(line1Text)
        }

        // For the second list of types the slot holds an empty string even for DEVELOP users. The
        // list keeps its position but shows no second line.
        when (tripType) {
            "External", "I", "L", "T", "RV", "linst", "Double I", "RC Test", "HW Error" -> {
                if (userTypeLocal == GraphUser.ProfileRole.DEVELOP) {
                    texts.add(line2Text)
                }
            }
            "G", "OP", "OQ", "RP", "RQ", "Rc", "UP", "Gext", "MDGF", "ROCOF" -> texts.add("")
            else -> texts.add(line2Text)
        }

        when (tripType) {
            "G", "OF", "OV", "UF", "UV", "VU", "OF2", "OV2", "PTC", "UF2", "UV2", "Gext", "MDGF", "59.S1", "Phase Loss" -> texts.add(line3Text)
            else -> {
                if (userTypeLocal == GraphUser.ProfileRole.DEVELOP) {
                    texts.add(line3Text)
                }
            }
        }
        return texts
    }

    /**
     * Maps a zero-based index to the color resource named colorValue1, colorValue2 and so on; for
     * example, index 2 gives "colorValue3". getIdentifier returns 0 when no such color exists in
     * the package.
     */
    private fun getColorResId(context: Context, index: Int): Int {
        val colorName = "colorValue" + (index + 1)
        return context.resources.getIdentifier(colorName, "color", context.packageName)
    }

    /**
     * Returns the display value, with " " and the unit title appended only when the value parses
     * as a number and the title is neither null nor the literal text "null". For example, "12.5"
     * with title "A" gives "12.5 A", while "Open" stays "Open". A null variable or a null display
     * value gives "".
     */
    private fun formatValue(variable: FieldDefinition?): String {
        val result: String?
        if (variable != null && variable.displayValue != null) {
            result = if (isNumeric(variable.displayValue)) {
                if (variable.title != null && variable.title != "null") {
                    variable.displayValue + " " + variable.title
                } else {
                    variable.displayValue
                }
            } else {
                variable.displayValue
            }
            if (result != null) {
                return result
            }
        }
        return ""
    }

    /**
     * Resolves every current key to a telemetry variable and stores it with its group.
     * MonitoringKeys.initCurrentVariables must run first, since the key list is read right after
     * it. The list is cleared first, so calling this again replaces entries rather than adding
     * duplicates.
     */
    private fun loadCurrentVariables() {
        val deviceInfo = deviceSource.settings
        currentVariables.clear()
        MonitoringKeys.initCurrentVariables()
        val size = MonitoringKeys.currentVariableKeys().size
        for (i in 0 until size) {
            val variableInfo = MonitoringKeys.currentVariableKeys()[i]
            val field = DescriptorWalker.findVariable(variableInfo.first, deviceInfo.telemetry)
            currentVariables.add(Pair(field, variableInfo.second))
        }
    }

    /**
     * Works like loadCurrentVariables but uses the power keys; the constructor calls it after the
     * voltage list.
     */
    private fun loadPowerVariables() {
        val deviceInfo = deviceSource.settings
        powerVariables.clear()
        MonitoringKeys.initPowerVariables()
        val size = MonitoringKeys.powerVariableKeys().size
        for (i in 0 until size) {
            val variableInfo = MonitoringKeys.powerVariableKeys()[i]
            val field = DescriptorWalker.findVariable(variableInfo.first, deviceInfo.telemetry)
            powerVariables.add(Pair(field, variableInfo.second))
        }
    }

    /**
     * Works like loadCurrentVariables but uses the voltage keys.
     */
    private fun loadVoltageVariables() {
        val deviceInfo = deviceSource.settings
        voltageVariables.clear()
        MonitoringKeys.initVoltageVariables()
        val size = MonitoringKeys.voltageVariableKeys().size
        for (i in 0 until size) {
            val variableInfo = MonitoringKeys.voltageVariableKeys()[i]
            val field = DescriptorWalker.findVariable(variableInfo.first, deviceInfo.telemetry)
            voltageVariables.add(Pair(field, variableInfo.second))
        }
    }

    /**
     * Rebuilds all three groups, whichever measure type was requested, then marks the shared
     * result ready. Values of types not requested this time come from the variables' current
     * state, which can be stale.
     */
    private fun refreshMeasurements() {
        updateGroup(currentVariables)
        updateGroup(voltageVariables)
        updateGroup(powerVariables)
        measurementValues.markReady()
    }

    /**
     * Gives each timer's share of the four-value sum as a two-decimal percentage. For example, 10,
     * 20, 30 and 40 give "10.00 %", "20.00 %", "30.00 %" and "40.00 %". When all four are 0, each
     * division is 0/0 and the text is "NaN %". String.format uses the default locale, so the
     * decimal separator can be a comma.
     */
    private fun computePercentages() {
        val totalValue = loadPercent1 + loadPercent2 + loadPercent3 + loadPercentTotal
        // tripTimings is nullable on TripState; these !! calls assume it is always set.
        measurementValues.tripTimings!!.clear()
        measurementValues.tripTimings!!.add(Pair(MonitoringKeys.loadTimer1Key(), String.format("%.2f", (loadPercent1 / totalValue) * 100) + " %"))
        measurementValues.tripTimings!!.add(Pair(MonitoringKeys.loadTimer2Key(), String.format("%.2f", (loadPercent2 / totalValue) * 100) + " %"))
        measurementValues.tripTimings!!.add(Pair(MonitoringKeys.loadTimer3Key(), String.format("%.2f", (loadPercent3 / totalValue) * 100) + " %"))
        measurementValues.tripTimings!!.add(Pair(MonitoringKeys.loadTimer4Key(), String.format("%.2f", (loadPercentTotal / totalValue) * 100) + " %"))
    }

    /**
     * Appends one (variable name, text) row to the list chosen by the group; LOAD_PROFILE_TIMERS
     * adds nothing here. Callers must hold the monitor of measurementValues, as updateGroup does.
     */
    private fun addMeasurement(variable: Pair<FieldDefinition?, MonitoringKeys.Group>, 
        value: String,
    ) {
        val name = variable.first!!.name
        when (variable.second) {
            MonitoringKeys.Group.CURRENT_RMS -> measurementValues.tripItems.add(Pair(name, value))
            MonitoringKeys.Group.PEAK_FACTOR -> measurementValues.tripWarnings.add(Pair(name, value))
            MonitoringKeys.Group.VOLTAGE -> measurementValues.tripTrips.add(Pair(name, value))
            MonitoringKeys.Group.ACTIVE_POWER -> measurementValues.alarmItems.add(Pair(name, value))
            MonitoringKeys.Group.REACTIVE_POWER -> measurementValues.statusItems.add(Pair(name, value))
            MonitoringKeys.Group.APPARENT_POWER -> measurementValues.timingItems.add(Pair(name, value))
            MonitoringKeys.Group.LOAD_PROFILE_TIMERS -> {}
        }
    }

    /**
     * Asks the rule objects to evaluate the rule or rules for one measure type, collects that
     * type's variables, requests them through dataSource, and then refreshes every group. Each
     * rule is applied while holding the monitor of the settings object. A null or unmatched
     * measure type requests nothing, but the refresh still runs.
     */
    private fun updateVariables(measureType: MeterDevice.MeasureType?) {
        val deviceProfileVariablesToRequest = ArrayList<FieldDefinition?>()
        val deviceProfile = deviceSource.settings
        when (measureType) {
            MeterDevice.MeasureType.CURRENT -> {
                val ruleEnabled = deviceProfile.telemetry!!.findRuleByTitle(MonitoringKeys.currentRuleKey())
                if (ruleEnabled != null) {
                    synchronized(deviceProfile) {
                        dataCache.applyDataRule(ruleEnabled,
                            RuleVisitor.RuleFlags.createActive(), false)
                    }
                }
                for (variable in currentVariables) {
                    deviceProfileVariablesToRequest.add(variable.first)
                }
            }
            // Unlike current and power, voltage variables are requested only when the rule exists
            // and reports enabled after being applied; a missing voltage rule requests nothing.
            MeterDevice.MeasureType.VOLTAGE -> {
                val ruleEnabled = deviceProfile.telemetry!!.findRuleByTitle(MonitoringKeys.voltageRuleKey())
                if (ruleEnabled != null) {
                    synchronized(deviceProfile) {
                        dataCache.applyDataRule(ruleEnabled,
                            RuleVisitor.RuleFlags.createActive(), false)
                    }
                    if (ruleEnabled.enabled) {
                        for (variable in voltageVariables) {
                            deviceProfileVariablesToRequest.add(variable.first)
                        }
                    }
                }
            }
            // The power, power factor and cos phi rules are each applied independently; any of
            // them may be missing without affecting the others or the request list.
            MeterDevice.MeasureType.POWER -> {
                val telemetryPage = deviceProfile.telemetry
                val rulePower = telemetryPage!!.findRuleByTitle(MonitoringKeys.powerRuleKey())
                val rulePowerFactor = telemetryPage!!.findRuleByTitle(MonitoringKeys.powerFactorRuleKey())
                val ruleCos = telemetryPage!!.findRuleByTitle(MonitoringKeys.cosPhiRuleKey())
                if (rulePower != null) {
                    synchronized(deviceProfile) {
                        dataCache.applyDataRule(rulePower,
                            RuleVisitor.RuleFlags.createActive(), false)
                    }
                }
                if (rulePowerFactor != null) {
                    synchronized(deviceProfile) {
                        dataCache.applyDataRule(rulePowerFactor,
                            RuleVisitor.RuleFlags.createActive(), false)
                    }
                }
                if (ruleCos != null) {
                    synchronized(deviceProfile) {
                        dataCache.applyDataRule(ruleCos,
                            RuleVisitor.RuleFlags.createActive(), false)
                    }
                }
                for (variable in powerVariables) {
                    deviceProfileVariablesToRequest.add(variable.first)
                }
            }
            else -> {}
        }
        if (deviceProfileVariablesToRequest.isEmpty()) {
            DebugLogger.logDebug(
                TAG, "return empty variablesGroupsCurrents to requests")
        }
        // Keys that resolved to no telemetry variable are dropped here, so the request only
        // carries real fields.
        dataSource.applyVariableRules(deviceProfileVariablesToRequest.filterNotNull(),
            RuleCopier.RuleState.createEmpty(), false)
        refreshMeasurements()
    }

    /**
     * Returns the alarm table, or the setpoint history when the flag is set; both kinds of rows
     * share the one alarmTable. The table is replaced and marked done only when rows were built
     * and the first row passes the "?" check. Otherwise the previous contents are returned
     * unchanged.
     */
    override fun getAlarms(showSetpointHistory: Boolean): TimingState {
        if (deviceSource.settings.isAvailable()) {
            // Demo device: fixed sample rows
            alarmTable.items.clear()
            alarmTable.items.add(Stamp("Par changed by Hmi", "---", "---"))
            alarmTable.items.add(Stamp("Rating Plug Alarm On ", "---", "---"))
            alarmTable.items.add(Stamp("Battery Low On", "---", "---"))
            alarmTable.items.add(Stamp("Supply from Test Conn On",
                "---", "---"))
            alarmTable.items.add(Stamp("Trip Coil Disconnected",
                "---", "---"))
            alarmTable.markDone()
        } else {
            val rows = buildAlarmRows(false, showSetpointHistory)
            if (rows.isNotEmpty()) {
                if (rows[0].date !== "?") {
                    alarmTable.items.clear()
                    alarmTable.items.addAll(rows)
                    alarmTable.markDone()
                }
            }
        }
        return alarmTable
    }

    /**
     * True when Float.parseFloat accepts the text, which includes forms such as "1e3" and text
     * with surrounding spaces.
     */
    private fun isNumeric(str: String?): Boolean {
        try {
            java.lang.Float.parseFloat(str)
        } catch (e: NumberFormatException) {
            return false
        }
        return true
    }

    /**
     * Returns the last alarm table without reading the device again.
     */
    override fun getAlarmsSnapshot(): TimingState {
        return alarmTable
    }

    /**
     * Returns the trip history as last built by getProtectionList.
     */
    override fun getProtections(): TripHistory {
        return protectionData
    }

    /**
     * Returns the analysis rows as last built by getAnalysis, without reading the device again.
     */
    override fun getAnalysisCache(): TimingState {
        return analysisTable
    }

    /**
     * Either fills fixed sample values or reads live values for the given measure type, and
     * returns the shared TripState in both cases. The sample branch writes the lists without
     * taking the monitor of measurementValues. The live branch logs and swallows any
     * RuntimeException, so the returned object may hold a partial refresh.
     */
    override fun getMeasurements(monitoringMeasureType: MeterDevice.MeasureType): TripState {
        val deviceProfile = deviceSource.settings
        if (deviceProfile.isAvailable()) {
            // Demo device: fixed sample values
            measurementValues.tripItems.clear()
            measurementValues.alarmItems.clear()
            measurementValues.statusItems.clear()
            measurementValues.timingItems.clear()
            // Type id 132 gets the larger sample figures; every other type gets the smaller set.
            when (deviceProfile.typeId) {
                132 -> {
                    measurementValues.tripItems.add(Pair("IL1", "300 A"))
                    measurementValues.tripItems.add(Pair("IL2", "300 A"))
                    measurementValues.tripItems.add(Pair("IL3", "300 A"))
                    measurementValues.alarmItems.add(Pair("P1", "110 kW"))
                    measurementValues.alarmItems.add(Pair("P2", "110 kW"))
                    measurementValues.alarmItems.add(Pair("P3", "110 kW"))
                    measurementValues.alarmItems.add(Pair("P Total", "110 kW"))
                    measurementValues.statusItems.add(Pair("Q1", "10 kVAR"))
                    measurementValues.statusItems.add(Pair("Q2", "10 kVAR"))
                    measurementValues.statusItems.add(Pair("Q3", "10 kVAR"))
                    measurementValues.statusItems.add(Pair("Q Total",
                        "10 kVAR"))
                    measurementValues.timingItems.add(Pair("S1", "120 kVA"))
                    measurementValues.timingItems.add(Pair("S2", "120 kVA"))
                    measurementValues.timingItems.add(Pair("S3", "120 kVA"))
                    measurementValues.timingItems.add(Pair("S Total",
                        "120 kVA"))
                }
                else -> {
                    measurementValues.tripItems.add(Pair("IL1", "30 A"))
                    measurementValues.tripItems.add(Pair("IL2", "30 A"))
                    measurementValues.tripItems.add(Pair("IL3", "30 A"))
                    measurementValues.alarmItems.add(Pair("P1", "11 kW"))
                    measurementValues.alarmItems.add(Pair("P2", "11 kW"))
                    measurementValues.alarmItems.add(Pair("P3", "11 kW"))
                    measurementValues.alarmItems.add(Pair("P Total", "11 kW"))
                    measurementValues.statusItems.add(Pair("Q1", "1 kVAR"))
                    measurementValues.statusItems.add(Pair("Q2", "1 kVAR"))
                    measurementValues.statusItems.add(Pair("Q3", "1 kVAR"))
                    measurementValues.statusItems.add(Pair("Q Total",
                        "1 kVAR"))
                    measurementValues.timingItems.add(Pair("S1", "12 kVA"))
                    measurementValues.timingItems.add(Pair("S2", "12 kVA"))
                    measurementValues.timingItems.add(Pair("S3", "12 kVA"))
                    measurementValues.timingItems.add(Pair("S Total",
                        "12 kVA"))
                }
            }
            measurementValues.tripWarnings.clear()
            measurementValues.tripWarnings.add(Pair("Phase 1", "1"))
            measurementValues.tripWarnings.add(Pair("Phase 2", "1"))
            measurementValues.tripWarnings.add(Pair("Phase 3", "1"))
            // Sample load profile shares, filled in directly in place of computePercentages.
            measurementValues.tripTimings!!.clear()
            measurementValues.tripTimings!!.add(Pair("0-49% IN", "100 %"))
            measurementValues.tripTimings!!.add(Pair("50-79% IN", "0 %"))
            measurementValues.tripTimings!!.add(Pair("80-89% IN", "0 %"))
            measurementValues.tripTimings!!.add(Pair(">90% IN", "0 %"))
            measurementValues.tripTrips.clear()
            measurementValues.tripTrips.add(Pair("U1", "240 V"))
            measurementValues.tripTrips.add(Pair("U2", "240 V"))
            measurementValues.tripTrips.add(Pair("U3", "240 V"))
            measurementValues.tripTrips.add(Pair("U12", "400 V"))
            measurementValues.tripTrips.add(Pair("U23", "400 V"))
            measurementValues.tripTrips.add(Pair("U31", "400 V"))
            measurementValues.markReady()
        } else {
            // Stored on each live request; this class does not read it back.
            measureType = monitoringMeasureType
            try {
                updateVariables(monitoringMeasureType)
            } catch (e: RuntimeException) {
                DebugLogger.logError(TAG, "exception in MonitoringUpdate", e)
            }
        }
        return measurementValues
    }

    /**
     * Builds one history record per node of a non-aggregate copy of the history page. Each of the
     * 24 columns is formatted by formatValue, so a variable missing from a node becomes "". The
     * argument order must match the HistoricalRecord constructor, because every column is a String
     * and a swap would not fail to compile.
     */
    override fun getDataRows(): List<HistoricalRecord>? {
        val deviceProfile = deviceSource.settings
        val historyRows = ArrayList<HistoricalRecord>()
        val historyPage =
            deviceProfile.telemetry!!.findPageByName(MonitoringKeys.historyPageKey())
        // A missing history page or a null copy throws here, and the exception is not caught in
        // this method.
        val copiedPage = dataSource.copyNode(historyPage!!, false)
        for (rule in copiedPage!!.nodes) {
            val date = formatValue(rule.findVariableByName(MonitoringKeys.historyDateKey()))
            val time = formatValue(rule.findVariableByName(MonitoringKeys.historyTimeKey()))
            val type = formatValue(rule.findVariableByName(MonitoringKeys.historyTypeKey()))
            val i1 = formatValue(rule.findVariableByName(MonitoringKeys.historyI1Key()))
            val i2 = formatValue(rule.findVariableByName(MonitoringKeys.historyI2Key()))
            val i3 = formatValue(rule.findVariableByName(MonitoringKeys.historyI3Key()))
            val ig = formatValue(rule.findVariableByName(MonitoringKeys.historyIgKey()))
            val thermal = formatValue(rule.findVariableByName(MonitoringKeys.historyThermalKey()))
            val restart = formatValue(rule.findVariableByName(MonitoringKeys.historyRestartKey()))
            val vu = formatValue(rule.findVariableByName(MonitoringKeys.historyVuKey()))
            val v23 = formatValue(rule.findVariableByName(MonitoringKeys.historyV23Key()))
            val v31 = formatValue(rule.findVariableByName(MonitoringKeys.historyV31Key()))
            val vo = formatValue(rule.findVariableByName(MonitoringKeys.historyVoKey()))
            val f1 = formatValue(rule.findVariableByName(MonitoringKeys.historyF1Key()))
            val f2 = formatValue(rule.findVariableByName(MonitoringKeys.historyF2Key()))
            val foverUnder = formatValue(rule.findVariableByName(MonitoringKeys.historyFOverUnderKey()))
            val po = formatValue(rule.findVariableByName(MonitoringKeys.historyPoKey()))
            val frewind = formatValue(rule.findVariableByName(MonitoringKeys.historyFRewindKey()))
            val df = formatValue(rule.findVariableByName(MonitoringKeys.historyDfKey()))
            val pq = formatValue(rule.findVariableByName(MonitoringKeys.historyPqKey()))
            val pq2 = formatValue(rule.findVariableByName(MonitoringKeys.historyPq2Key()))
            val irev = formatValue(rule.findVariableByName(MonitoringKeys.historyIRevKey()))
            val test = formatValue(rule.findVariableByName(MonitoringKeys.historyTestKey()))
            val vo2 = formatValue(rule.findVariableByName(MonitoringKeys.historyVo2Key()))
            historyRows.add(HistoricalRecord(date, time, type,
                i1, i2, i3, ig, thermal, restart, vu, v23, v31, vo, f1, f2, foverUnder, po, frewind, df, pq, pq2, irev, test, vo2))
        }
        return historyRows
    }

    /**
     * Same flow as getAlarms, but it always reads the alarm history page in aggregate mode, so it
     * builds exactly 5 rows. The results go into analysisTable, which is kept apart from
     * alarmTable.
     */
    override fun getAnalysis(): TimingState {
        if (deviceSource.settings.isAvailable()) {
            // Demo device: fixed sample rows
            analysisTable.items.clear()
            analysisTable.items.add(Stamp("Par changed by Hmi", "---", "---"))
            analysisTable.items.add(Stamp("Rating Plug Alarm On ", "---", "---"))
            analysisTable.items.add(Stamp("Battery Low On", "---", "---"))
            analysisTable.items.add(Stamp("Supply from Test Conn On",
                "---", "---"))
            analysisTable.items.add(Stamp("Trip Coil Disconnected",
                "---", "---"))
            analysisTable.markDone()
        } else {
            val rows = buildAlarmRows(true, false)
            if (rows.isNotEmpty()) {
                if (rows[0].date !== "?") {
                    analysisTable.items.clear()
                    analysisTable.items.addAll(rows)
                    analysisTable.markDone()
                }
            }
        }
        return analysisTable
    }

    /**
     * Rebuilds the trip list. Outside sample mode, each row of the copied trip history page is
     * evaluated through dataCache, and a Trip is built from the row's name, class, date, time,
     * measurements and up to three label lines. The trip list is cleared at the start, so a throw
     * mid-loop leaves it empty. Whichever branch runs, markLoaded is called before the shared
     * object is returned.
     */
    override fun getProtectionList(context: Context, aggregate: Boolean): TripHistory {
        val deviceProfile = deviceSource.settings
        val trips = ArrayList<Trip>()
        protectionData.trips.clear()
        if (!deviceProfile.isAvailable()) {
            val tripHistoryPage =
                deviceProfile.telemetry!!.findPageByName(MonitoringKeys.tripHistoryPageKey())
            val copiedPage = dataSource.copyNode(tripHistoryPage!!, aggregate)
            for (tripRow in copiedPage!!.nodes) {
                dataCache.applyVariableRules(tripRow.variables,
                    RuleVisitor.RuleFlags.createActive(), false)
                val tripIndexField = tripRow.findVariableByName(MonitoringKeys.tripIndexKey())
                // The loop stops at the first row with no index field or no raw bytes, so rows
                // after it are never read.
                if (tripIndexField == null || tripIndexField.rawBytes == null) break
                // The trip's order index is parsed from the raw index bytes as ASCII decimal
                // digits.
                val orderIndex = ByteConverter.parseDecimalIntAscii(tripIndexField.rawBytes)
                val tripName = tripRow.findVariableByName(MonitoringKeys.tripNameKey())?.displayValue
                val classBytes = tripRow.findVariableByName(
                    MonitoringKeys.tripNameKey())?.rawBytes
                // The second raw byte of the trip name field picks the color through
                // getColorResId. For example, byte value 2 gives colorValue3, and missing bytes
                // give colorValue1. A byte array shorter than two throws.
                val classCode = if (classBytes != null) classBytes[1].toInt() else 0
                val tripDate = tripRow.findVariableByName(
                    MonitoringKeys.tripDateKey())?.displayValue
                val tripTime = tripRow.findVariableByName(
                    MonitoringKeys.tripTimeKey())?.displayValue
                var el1 = tripRow.findVariableByName(MonitoringKeys.tripEl1Key())?.displayValue
                // The unit title is appended with no space, for example "274.4" and "A" give
                // "274.4A". In formatValue the unit follows a space instead.
                if (el1 != null && isNumeric(el1)) {
                    el1 += tripRow.findVariableByName(MonitoringKeys.tripEl1Key())?.title
                }
                var el2 = tripRow.findVariableByName(MonitoringKeys.tripEl2Key())?.displayValue
                if (el2 != null && isNumeric(el2)) {
                    el2 += tripRow.findVariableByName(MonitoringKeys.tripEl2Key())?.title
                }
                var el3 = tripRow.findVariableByName(MonitoringKeys.tripEl3Key())?.displayValue
                if (el3 != null && isNumeric(el3)) {
                    el3 += tripRow.findVariableByName(MonitoringKeys.tripEl3Key())?.title
                }
                var th = tripRow.findVariableByName(MonitoringKeys.tripThKey())?.displayValue
                if (th != null && isNumeric(th)) {
                    th += tripRow.findVariableByName(MonitoringKeys.tripThKey())?.title
                }
                var duration = tripRow.findVariableByName(MonitoringKeys.tripDurationKey())?.displayValue
                if (duration != null && isNumeric(duration)) {
                    duration += tripRow.findVariableByName(MonitoringKeys.tripDurationKey())?.title
                }
                // Each line shows the first visible variable among its tags
                val l1Tags = tripRow.findVariableByName(MonitoringKeys.tripLine1Key())?.tags
                // Each line key's tags name candidate variables. They are looked up upper-cased,
                // and the first visible one wins. A tag with no matching variable throws at
                // item!!.
                var line1Variable: FieldDefinition? = null
                if (l1Tags != null) {
                    for (calcFields in l1Tags) {
                        val item = tripRow.findVariableByName(TextCase.toUpperCase2(calcFields))
                        if (item!!.visible) {
                            line1Variable = item
                            break
                        }
                    }
                }
                val l2Tags = tripRow.findVariableByName(MonitoringKeys.tripLine2Key())?.tags
                var line2Variable: FieldDefinition? = null
                if (l2Tags != null) {
                    for (calcFields in l2Tags) {
                        val item = tripRow.findVariableByName(TextCase.toUpperCase2(calcFields))
                        if (item!!.visible) {
                            line2Variable = item
                            break
                        }
                    }
                }
                val l3Tags = tripRow.findVariableByName(MonitoringKeys.tripLine3Key())?.tags
                var line3Variable: FieldDefinition? = null
                if (l3Tags != null) {
                    for (calcFields in l3Tags) {
                        val item = tripRow.findVariableByName(TextCase.toUpperCase2(calcFields))
                        if (item!!.visible) {
                            line3Variable = item
                            break
                        }
                    }
                }
                // A label is built only when the chosen variable has a non-empty display value.
                // For example, name "T1", value "200" and title "ms" give "T1=200ms".
                var line1Label = ""
                val l1VarName = line1Variable?.displayValue
                if (line1Variable != null && l1VarName != null && l1VarName != "") {
                    line1Label = line1Variable.name + "=" + l1VarName + (line1Variable.title ?: "")
                }
                var line2Label = ""
                val l2VarName = line2Variable?.displayValue
                if (line2Variable != null && l2VarName != null && l2VarName != "") {
                    line2Label = line2Variable.name + "=" + l2VarName + (line2Variable.title ?: "")
                }
                var line3Label = ""
                val l3VarName = line3Variable?.displayValue
                if (line3Variable != null && l3VarName != null && l3VarName != "") {
                    line3Label = line3Variable.name + "=" + l3VarName + (line3Variable.title ?: "")
                }
                val eventTexts = if (tripName != null) buildEventTexts(line1Label, line2Label, line3Label, tripName) else null
                // A row becomes a Trip only when its name is present and is not "Not Valid", and
                // all five measurement texts are present. Rows that fail this are skipped, but the
                // loop goes on to the next row.
                if (tripName != null && tripName != "Not Valid" && el1 != null && el2 != null && el3 != null && th != null && duration != null && eventTexts != null) {
                    // The date and time are joined with one space into a single text, and they are
                    // also passed separately, with "" when null.
                    trips.add(Trip(tripName, getColorResId(context, classCode), "$tripDate $tripTime", el1, el2, el3, th, duration, eventTexts, line1Label, line2Label, line3Label, orderIndex, tripTime ?: "", tripDate ?: ""))
                }
            }
            // Trips are collected locally and added in one step after the loop.
            protectionData.trips.addAll(trips)
        } else {
            // Demo device: fixed sample trips
            protectionData.trips.add(Trip("L", getColorResId(context, 0), "01.01.2012 00:00:01", "1.73 kA", "274.4 A", "298.4 A", "---", "100%", listOf("S threshold = 9.2 ln", "S time = 200 ms", "S time = 200 ms", "S time = 200 ms", "S time = 200 ms"), "", "", "", 0, "", ""))
            // Each sample trip's color index also serves as its order index.
            protectionData.trips.add(Trip("S", getColorResId(context, 1), "01.01.2012 00:00:01", "---", "---", "---", "---", "---", listOf("---"), "", "", "", 1, "", ""))
            protectionData.trips.add(Trip("I", getColorResId(context, 2), "01.01.2012 00:00:01", "---", "---", "---", "---", "---", listOf("---"), "", "", "", 2, "", ""))
            protectionData.trips.add(Trip("G", getColorResId(context, 3), "01.01.2012 00:00:01", "---", "---", "---", "---", "---", listOf("---"), "", "", "", 3, "", ""))
            protectionData.trips.add(Trip("UV", getColorResId(context, 4), "01.01.2012 00:00:01", "---", "---", "---", "---", "---", listOf("---"), "", "", "", 4, "", ""))
        }
        protectionData.markLoaded()
        return protectionData
    }

    /**
     * Does nothing when the handler currently has no service.
     */
    override fun disconnect() {
        bleServiceProvider.service?.closeDongle()
    }

    companion object {
        /**
         * The class's canonical name, used as the tag for debug and error logs.
         */
        private val TAG = MeasurementRepository::class.java.canonicalName
    }
}
