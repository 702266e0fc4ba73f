/*
 * Builds version strings and per-module version pairs for a device model, padding every
 * dot-separated part of one character to two. getTitle and getLabel use a value already on the
 * model (description or version). Otherwise they read one software-version field from a settings
 * page through the RuleCopier and fall back to "00.00". listPairs first evaluates each known
 * device-info page through a RuleVisitor. It then reads the software version of each grayed page
 * from an information node and pairs the page name with the padded value.
 */
package app.ble.sensor

import app.data.field.DeviceNode
import app.device.contract.PropertyReader
import app.device.contract.RuleCopier
import app.device.contract.RuleCopier.RuleState
import app.device.contract.RuleVisitor
import app.device.model.DeviceModel
import labels2.DeviceInfoStrings
import labels2.SettingsStore

class VersionFormatter : PropertyReader {
    override fun getTitle(variableFetcherService: RuleCopier, equipment: DeviceModel): String {
        // A non-null description skips the read but is still padded below.
        val version = equipment.description ?: run {
            val page = equipment.telemetry.findPageByName(SettingsStore.pageName)
            val mainboardFilter = page?.findNodeByName(SettingsStore.mainboard)
            val variable = mainboardFilter?.findVariableByName(SettingsStore.softwareVersion)
            if (variable != null) {
                variableFetcherService.applyVariableRule(
                    variable, RuleState.createEmpty(), false
                )
                // A read that leaves displayValue null gives the same default as a missing field.
                variable.displayValue ?: "00.00"
            } else {
                "00.00"
            }
        }
        val buffer = StringBuilder()
        // Example: "1.2.10" becomes "01.02.10"; only one-character parts are padded, so "1..3"
        // gives "01..03".
        val frags = version.split(".").orEmpty()
        frags.forEachIndexed { index, fragment ->
            var part = fragment
            if (part.length == 1) {
                part = "0$part"
            }
            buffer.append(part)
            if (index < frags.size - 1) {
                buffer.append(".")
            }
        }
        return buffer.toString()
    }

    override fun listPairs(
        ruleEvaluatorService: RuleVisitor, variableFetcherService: RuleCopier, equipment: DeviceModel
    ): List<Pair<String, String>> {
        val pairs = mutableListOf<Pair<String, String>>()
        val filters = mutableListOf<DeviceNode>()
        // Only names that resolve to a page are kept, in the order of deviceNames.
        DeviceInfoStrings.deviceNames.forEach {
            val page = equipment.telemetry.findPageByName(it)
            if (page != null) {
                filters.add(page)
            }
        }
        filters.forEach {
            // Every page and its nodes are evaluated before the loop below checks grayed.
            ruleEvaluatorService.applyNodeRule(
                it, RuleVisitor.RuleFlags.createActive(), false
            )
            it.nodes.forEach { filter ->
                ruleEvaluatorService.applyDataRule(filter, RuleVisitor.RuleFlags.createEmpty(), false)
            }
        }
        filters.forEach {
            if (it.grayed) {
                // One summary constant makes the search use moduleInformation instead of
                // information as the node name.
                val moduleName =
                    if (it.summary == DeviceInfoStrings.ekipSynchrocheck) DeviceInfoStrings.moduleInformation
                    else DeviceInfoStrings.information
                val info = it.findNodeByName(moduleName)
                // A missing or disabled info node, or a missing swVersion field, leaves the page
                // out of the result.
                if (info?.enabled == true) {
                    val variable = info.findVariableByName(DeviceInfoStrings.swVersion)
                    if (variable != null) {
                        variableFetcherService.applyVariableRule(
                            variable, RuleState.createEmpty(), false
                        )
                        val version = variable.displayValue
                        // A null displayValue gives an empty list and so an empty version string,
                        // not the "00.00" default used by getTitle and getLabel.
                        val frags = version?.split(".").orEmpty()
                        val buffer = StringBuilder()
                        frags.forEachIndexed { index, fragment ->
                            var formated = fragment
                            if (formated.length == 1) {
                                formated = "0$formated"
                            }
                            buffer.append(formated)
                            if (index < frags.size - 1) {
                                buffer.append(".")
                            }
                        }
                        // The key is the page name, not its summary.
                        pairs.add(it.name to buffer.toString())
                    }
                }
            }
        }
        return pairs
    }

    override fun getLabel(variableFetcherService: RuleCopier, equipment: DeviceModel): String {
        // Same flow as getTitle, but it starts from the model's version and looks up the node and
        // field names through SettingsStore getters.
        val version = equipment.version ?: run {
            val page = equipment.telemetry.findPageByName(SettingsStore.pageName)
            val versionFilter = page?.findNodeByName(SettingsStore.getVersionNodeName())
            val variable = versionFilter?.findVariableByName(SettingsStore.getVersionFieldName())
            if (variable != null) {
                variableFetcherService.applyVariableRule(
                    variable, RuleState.createEmpty(), false
                )
                variable.displayValue ?: "00.00"
            } else {
                "00.00"
            }
        }
        val buffer = StringBuilder()
        val frags = version.split(".").orEmpty()
        frags.forEachIndexed { index, part ->
            var formatted = part
            if (formatted.length == 1) {
                formatted = "0$formatted"
            }
            buffer.append(formatted)
            if (index < frags.size - 1) {
                buffer.append(".")
            }
        }
        return buffer.toString()
    }
}
