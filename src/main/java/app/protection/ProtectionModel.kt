/*
 * Ties catalog-defined protection items to nodes of two device trees, lets a screen read and edit
 * the fields of one selected protection, and reports a grouped status summary to a listener. load
 * must run first: it stores both trees and binds every item in the five ProtectionCatalog lists to
 * a node with the same name (ignoring case), preferring the primary tree, then attaches each
 * item's Status variable and unbinds items whose group is missing or disabled. getSectionItems
 * picks selectedNode by quantity and label, and writeValues, resetValues and buildFunctionNodes
 * all act on that node. Whenever accessControl reports settings as not available, nodes and fields
 * get forceWrite or blocking rules before use. A write whose result code is 3 pushes a fresh
 * summary through the DeepSettingsListener.
 */
package app.protection

import android.content.Context
import ble.device.ProtectionCatalog
import ble.device.ProtectionCatalog.ProtectionItem
import ble.device.ProtectionCatalog.ProtectionState
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ParameterItem
import app.meter.ChannelProcessor
import listeners.DeepSettingsListener
import device.config.CurveCalculator
import device.config.TextCase
import it.abb.ekipconnect.R
import monitor.VariableGroups
import provider.DataSourceProvider
import app.di.EntryPointHelper

class ProtectionModel(context: Context) : ChannelProcessor {
    /**
     * Set only by load and searched before secondaryTree, so when a name exists in both trees the
     * primary node wins.
     */
    private var primaryTree: DeviceNode? = null
    private var secondaryTree: DeviceNode? = null
    private var configSource: ProtectionState? = null
    /**
     * Replaced on every getSectionItems call, including with null when no label matches or the
     * matched item is unbound; writeValues, resetValues and buildFunctionNodes all read it.
     */
    private var selectedNode: Rule? = null
    /**
     * While this is null, sendStatusSummary does nothing.
     */
    private var service: DeepSettingsListener? = null

    /**
     * These item lists carry state: bindNodes and updateStatus write each item's type and setting,
     * and later lookups read them back.
     */
    private val currentItems: List<ProtectionItem> = ProtectionCatalog.overcurrentProtections()
    private val voltageItems: List<ProtectionItem> = ProtectionCatalog.voltageProtections()
    private val frequencyItems: List<ProtectionItem> = ProtectionCatalog.frequencyProtections()
    private val powerItems: List<ProtectionItem> = ProtectionCatalog.powerProtections()
    private val earthItems: List<ProtectionItem> = ProtectionCatalog.residualCurrentProtections()

    /**
     * Its settings.isAvailable() result decides, in every method that checks it, between the
     * permission-restricted path and the plain one.
     */
    private val accessControl: DeviceManager
    private val ruleVisitor: RuleVisitor
    private val ruleCopier: RuleCopier

    init {
        // The permission source and both rule helpers come from one DataSourceProvider obtained
        // through EntryPointHelper.
        val provider = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        accessControl = provider.configSource
        ruleVisitor = provider.deviceInfoSource
        ruleCopier = provider.measurementSource
    }

    fun getService(): DeepSettingsListener? = this.service

    override fun setService(service: DeepSettingsListener?) {
        this.service = service
    }

    // Looks up each item's node in the primary tree first, then in the secondary one
    private fun resolveNodes(items: List<ProtectionItem>): List<Rule> {
        // Yields at most one Rule per item, in item order; an item with no match in either tree
        // adds nothing, so the result can be shorter than items.
        val result = ArrayList<Rule>()
        for (item in items) {
            val name = item.name
            var found = false
            val root = primaryTree
            // found lets the secondary tree be skipped only when the primary tree already held the
            // name.
            if (root != null) {
                for (candidate in root.nodes) {
                    if (name.equals(candidate.name, ignoreCase = true)) {
                        found = true
                        result.add(candidate)
                        break
                    }
                }
            }
            val secondary = secondaryTree
            if (secondary != null && !found) {
                for (candidate in secondary.nodes) {
                    if (name.equals(candidate.name, ignoreCase = true)) {
                        result.add(candidate)
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Must run after bindNodes, because updateStatus reads each item's type to find its Status
     * variable.
     */
    private fun updateAllStatus() {
        updateStatus(currentItems)
        updateStatus(voltageItems)
        updateStatus(frequencyItems)
        updateStatus(powerItems)
        updateStatus(earthItems)
    }

    /**
     * Same lookup as resolveNodes, but stores the match in item.type. An item with no match keeps
     * whatever type it already had, since nothing is assigned in that case.
     */
    private fun bindNodes(items: List<ProtectionItem>) {
        for (item in items) {
            val nameStr = item.name
            var found = false
            val root = primaryTree
            if (root != null) {
                for (candidate in root.nodes) {
                    if (nameStr.equals(candidate.name, ignoreCase = true)) {
                        found = true
                        item.type = (candidate)
                        break
                    }
                }
            }
            val secondary = secondaryTree
            if (secondary != null && !found) {
                for (candidate in secondary.nodes) {
                    if (nameStr.equals(candidate.name, ignoreCase = true)) {
                        item.type = (candidate)
                        break
                    }
                }
            }
        }
    }

    /**
     * For each item, attaches its group's Status variable as the item's setting; items whose group
     * is null or disabled get type and setting cleared, which makes findNodeByLabel return null
     * for them and keeps them out of buildStatusSummary.
     */
    private fun updateStatus(items: List<ProtectionItem>) {
        val permission = accessControl.settings
        for (item in items) {
            val group = item.type
            // Overload protection keeps its status variable even when its group is disabled
            if (item.name.equals("Overload Protection (L - ANSI 49)", ignoreCase = true)) {
                // The overload item is unbound only when it has no group; if its group lacks a
                // Status variable, type and setting are left as they were.
                if (group != null) {
                    val statusVar = group.findVariableByType("Status")
                    if (statusVar != null) {
                        // Without settings permission, the Status variable gets a blocking rule
                        // before it is exposed as the item's setting.
                        if (!permission.isAvailable()) {
                            ruleCopier.applyVariableRule(statusVar, RuleCopier.RuleState.blocking(), false)
                        }
                        item.setting = (statusVar)
                    }
                } else {
                    item.type = (null)
                    item.setting = (null)
                }
            } else if (group != null && group.enabled) {
                val statusVar = group.findVariableByType("Status")
                if (statusVar != null) {
                    if (!permission.isAvailable()) {
                        ruleCopier.applyVariableRule(statusVar, RuleCopier.RuleState.blocking(), false)
                    }
                    item.setting = (statusVar)
                }
            } else {
                item.type = (null)
                item.setting = (null)
            }
        }
    }

    /**
     * Applies edited DeviceProfile values to the selected node's fields and sends the encoded ones
     * through ruleCopier.
     */
    override fun writeValues(params: List<DeviceProfile>): OperationResult {
        // With settings available, no packets are built: pending encodings are cleared and code 3
        // is returned, or code 2 through the elvis return when nothing is selected.
        if (accessControl.settings.isAvailable()) {
            for (field in selectedNode?.variables ?: return OperationResult(2)) {
                field.encodedBytes = (null)
                field.encodedText = (null)
                field.encoded = (false)
            }
            return OperationResult(3)
        }

        val node = selectedNode
        if (node != null) {
            for (field in node.variables) {
                // A field is matched by its description against a profile title, first match wins;
                // fields with no match keep any encoding they already had.
                val match = params.firstOrNull { it.title == field.description }
                if (match != null) {
                    field.encodeValue(match.model)
                }
            }
            // Collects every field flagged encoded, including one flagged earlier outside this
            // method, such as the FUNCTION field set by buildFunctionNodes.
            val dirty = ArrayList<FieldDefinition>()
            for (field in selectedNode!!.variables) {
                if (field.encoded) {
                    dirty.add(field)
                }
            }
            // The non-null assertion throws if toPackets returns null.
            val result = ruleCopier.toPackets(dirty, false, true)!!
            // Only for result code 3 are the written fields blocked and a summary sent; any other
            // code is returned with no further action.
            if (result.code == 3) {
                ruleCopier.applyVariableRules(dirty, RuleCopier.RuleState.blocking(), false)
                // The node title is compared with the uppercased forms of four names; for example,
                // a title equal to the uppercased overload name sends the summary with processed
                // set to true, and any other title sends false.
                if (selectedNode!!.title == TextCase.toUpperCase2("Overload Protection (L - ANSI 49)") ||
                    selectedNode!!.title == TextCase.toUpperCase2("Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)") ||
                    selectedNode!!.title == TextCase.toUpperCase2("Instantaneous overcurrent protection (I - ANSI 50)") ||
                    selectedNode!!.title == TextCase.toUpperCase2("Earth fault protection (G - ANSI 50N TD/68/51N)")
                ) {
                    sendStatusSummary(true)
                } else {
                    sendStatusSummary(false)
                }
            }
            return result
        }
        return OperationResult(2)
    }

    /**
     * Chooses the item list by quantity, stores the node found by label as selectedNode, and turns
     * its visible fields into rows.
     */
    override fun getSectionItems(title: String, type: ChannelProcessor.Quantity): List<DeviceProfile> {
        val items = ArrayList<DeviceProfile>()
        selectedNode = when (type) {
            ChannelProcessor.Quantity.CURRENT -> findNodeByLabel(title, currentItems)
            ChannelProcessor.Quantity.VOLTAGE -> findNodeByLabel(title, voltageItems)
            ChannelProcessor.Quantity.FREQUENCY -> findNodeByLabel(title, frequencyItems)
            ChannelProcessor.Quantity.POWER -> findNodeByLabel(title, powerItems)
            ChannelProcessor.Quantity.EARTH -> findNodeByLabel(title, earthItems)
        }
        // Without settings permission, the selected node gets a forceWrite data rule and a
        // blocking rule before its fields are read.
        if (selectedNode != null && !accessControl.settings.isAvailable()) {
            ruleVisitor.applyDataRule(selectedNode!!, RuleVisitor.RuleFlags.forceWrite(), false)
            ruleCopier.applyDataRule(selectedNode!!, RuleCopier.RuleState.blocking(), false)
        }
        val node = selectedNode
        if (node != null && node.variables != null) {
            val variables = selectedNode!!.variables
            for (field in variables) {
                if (field.visible) {
                    // Only fields of type 11, 18 or 17 become rows; visible fields of any other
                    // type are skipped.
                    when (field.type) {
                        11, 18 -> {
                            val dp = DeviceProfile()
                            dp.title = (field.description)
                            dp.firmware = (field.name)
                            dp.version = (2)
                            // A non-empty choices list wins; otherwise the names of every range
                            // entry are appended in order, so ranges named [a, b] and [c] give
                            // channels [a, b, c].
                            if (field.choices.isEmpty()) {
                                if (field.rangeList.size > 0) {
                                    for (i in 0 until field.rangeList.size) {
                                        dp.channels.addAll(field.rangeList[i].names)
                                    }
                                }
                            } else {
                                val channels = ArrayList<String>()
                                channels.addAll(field.choices)
                                dp.channels = (channels)
                            }
                            dp.model = (field.displayValue)
                            // enabled is set to false only when position differs from index;
                            // otherwise the DeviceProfile default stays.
                            if (field.position != field.index) {
                                dp.enabled = (false)
                            }
                            items.add(dp)
                        }
                        17 -> {
                            val dp = DeviceProfile()
                            dp.title = (field.description)
                            dp.firmware = (field.name)
                            dp.version = (4)
                            dp.model = (field.displayValue)
                            // rangeMin and rangeMax are carried as strings, made by concatenating
                            // them with an empty string.
                            dp.vendor = (field.rangeMin.toString() + "")
                            dp.label = (field.rangeMax.toString() + "")
                            dp.ratio = (field.scale)
                            dp.hardware = (field.title)
                            items.add(dp)
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Sets the FUNCTION field's encoded text so that the next writeValues includes it, and returns
     * the threshold field first and the time field second. Throws if the selected node has no
     * FUNCTION variable, and returns two nulls when nothing is selected.
     */
    override fun buildFunctionNodes(formula: String): Pair<FieldDefinition?, FieldDefinition?> {
        if (selectedNode != null) {
            val functionField = selectedNode!!.findVariableByName("FUNCTION")!!
            functionField.encoded = (true)
            functionField.encodedText = (formula)
            val timeField = CurveCalculator.getTimeVariable(selectedNode!!, false)
            val thresholdField = CurveCalculator.getThresholdVariable(selectedNode!!, false)
            return Pair(thresholdField, timeField)
        }
        return Pair(null, null)
    }

    /**
     * Returns the bound node of the first item whose label matches ignoring case; this is null
     * when no label matches, and also when the matching item was unbound by updateStatus.
     */
    private fun findNodeByLabel(label: String, items: List<ProtectionItem>): Rule? {
        for (item in items) {
            if (item.label.equals(label, ignoreCase = true)) {
                return item.type
            }
        }
        return null
    }

    /**
     * The five loops share one shape, each filling its own list: current items go to
     * variablesInAlarm, voltage to variablesInWarning, frequency to variablesInTiming, power to
     * variablesInTrip and earth to variablesInStatus. Only items whose bound group is enabled are
     * listed.
     */
    fun buildStatusSummary(): VariableGroups {
        val summary = VariableGroups()
        for (item in currentItems) {
            val group = item.type
            if (group != null && group.enabled) {
                val params = summary.variablesInAlarm
                run {
                    val p = ParameterItem<AlarmItemData>()
                    p.title = (item.label)
                    // Stays "Disabled" unless a variable with the exact description "STATUS"
                    // exists and has a display value; this match is case-sensitive.
                    var status = "Disabled"
                    if (item.type != null) {
                        val field = item.type!!.variables?.firstOrNull { it.description == "STATUS" }
                        if (field != null && field.displayValue != null) {
                            status = field.displayValue!!
                        }
                    }
                    p.value = (status)
                    p.minimum = (R.drawable.ic_shield_filled)
                    // minimum holds a drawable id and maximum a color id; the blue color is used
                    // only when the status text is exactly "Enabled".
                    p.maximum = (if (p.value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5)
                    params.add(p)
                }
            }
        }
        for (item in voltageItems) {
            val group = item.type
            if (group != null && group.enabled) {
                val params = summary.variablesInWarning
                run {
                    val p = ParameterItem<AlarmItemData>()
                    p.title = (item.label)
                    var status = "Disabled"
                    if (item.type != null) {
                        val field = item.type!!.variables?.firstOrNull { it.description == "STATUS" }
                        if (field != null && field.displayValue != null) {
                            status = field.displayValue!!
                        }
                    }
                    p.value = (status)
                    p.minimum = (R.drawable.ic_shield_filled)
                    p.maximum = (if (p.value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5)
                    params.add(p)
                }
            }
        }
        for (item in frequencyItems) {
            val group = item.type
            if (group != null && group.enabled) {
                val params = summary.variablesInTiming
                run {
                    val p = ParameterItem<AlarmItemData>()
                    p.title = (item.label)
                    var status = "Disabled"
                    if (item.type != null) {
                        val field = item.type!!.variables?.firstOrNull { it.description == "STATUS" }
                        if (field != null && field.displayValue != null) {
                            status = field.displayValue!!
                        }
                    }
                    p.value = (status)
                    p.minimum = (R.drawable.ic_shield_filled)
                    p.maximum = (if (p.value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5)
                    params.add(p)
                }
            }
        }
        for (item in powerItems) {
            val group = item.type
            if (group != null && group.enabled) {
                val params = summary.variablesInTrip
                run {
                    val p = ParameterItem<AlarmItemData>()
                    p.title = (item.label)
                    var status = "Disabled"
                    if (item.type != null) {
                        val field = item.type!!.variables?.firstOrNull { it.description == "STATUS" }
                        if (field != null && field.displayValue != null) {
                            status = field.displayValue!!
                        }
                    }
                    p.value = (status)
                    p.minimum = (R.drawable.ic_shield_filled)
                    p.maximum = (if (p.value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5)
                    params.add(p)
                }
            }
        }
        for (item in earthItems) {
            val group = item.type
            if (group != null && group.enabled) {
                val params = summary.variablesInStatus
                run {
                    val p = ParameterItem<AlarmItemData>()
                    p.title = (item.label)
                    var status = "Disabled"
                    if (item.type != null) {
                        val field = item.type!!.variables?.firstOrNull { it.description == "STATUS" }
                        if (field != null && field.displayValue != null) {
                            status = field.displayValue!!
                        }
                    }
                    p.value = (status)
                    p.minimum = (R.drawable.ic_shield_filled)
                    p.maximum = (if (p.value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5)
                    params.add(p)
                }
            }
        }
        return summary
    }

    /**
     * The order matters: bindNodes fills item.type, the optional forceWriteAll rule covers the
     * resolved nodes, and only then does updateAllStatus read the bindings. resolveNodes searches
     * the trees directly, so nodes of groups that updateStatus later disables are still included.
     */
    override fun load(current: DeviceNode, voltage: DeviceNode, source: ProtectionState) {
        this.primaryTree = current
        this.secondaryTree = voltage
        this.configSource = source
        bindNodes(currentItems)
        bindNodes(voltageItems)
        bindNodes(frequencyItems)
        bindNodes(powerItems)
        bindNodes(earthItems)
        // Without settings permission, all matched nodes from both trees receive one forceWriteAll
        // data rule in a single call.
        if (!accessControl.settings.isAvailable()) {
            val force = ArrayList<Rule>()
            force.addAll(resolveNodes(currentItems))
            force.addAll(resolveNodes(voltageItems))
            force.addAll(resolveNodes(frequencyItems))
            force.addAll(resolveNodes(powerItems))
            force.addAll(resolveNodes(earthItems))
            ruleVisitor.applyDataRules(force, RuleVisitor.RuleFlags.forceWriteAll(), false)
        }
        updateAllStatus()
    }

    /**
     * params is not read; the encoding of every field on the selected node is cleared, and nothing
     * happens when no node is selected.
     */
    override fun resetValues(params: List<DeviceProfile>) {
        val node = selectedNode
        if (node != null) {
            for (field in node.variables) {
                field.clearEncoded()
            }
        }
    }

    override fun sendStatusSummary(processed: Boolean) {
        // A new summary is built on each call; with a null service the safe call skips the call
        // entirely, so buildStatusSummary is not run.
        service?.onDeepSettingsUpdated(buildStatusSummary(), processed)
    }
}
