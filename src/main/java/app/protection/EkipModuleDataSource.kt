/*
 * Implements EventRepository for Ekip modules by reading pages, groups and variables from the
 * telemetry Descriptor of the DeviceModel returned by statusRepository.settings. It turns them
 * into ParameterItem rows (title/value) and DeviceProfile rows for display, and writes edited
 * DeviceProfile values back through encodeValue and variableLoader.toPackets. Every public method
 * reads statusRepository.settings first, and when isAvailable() is true it returns lists built
 * inside this class (or an empty list) instead of reading telemetry. Page, group and variable
 * names come from the AlarmTexts and AlarmLabels tables. Variables go through variableCache and/or
 * variableLoader passes before their visible and displayValue fields are read.
 */
package app.protection

import android.content.Context
import app.data.field.DeviceNode
import app.data.field.Descriptor
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.model.DeviceModel
import app.device3.DeviceProfile
import app.device3.ModuleKind
import app.device3.ModuleType
import app.device3.ParameterItem
import app.device3.PortDirection
import app.di.EntryPointHelper
import app.meter.EventRepository
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.AlarmLabels
import device.config.DebugLogger
import device.config.TextCase
import labels2.AlarmTexts
import provider.DataSourceProvider

/**
 * Data source handler for the Ekip module
 */
class EkipModuleDataSource(context: Context) : EventRepository {
    /**
     * Used as the log tag for every DebugLogger.logError call in this class.
     */
    private val tag = EkipModuleDataSource::class.java.canonicalName
    private val dataSource: BleHandler
    private val statusRepository: DeviceManager
    private val variableCache: RuleVisitor
    private val variableLoader: RuleCopier

    /**
     * Initialize data sources
     */
    init {
        // All four collaborators are fetched once, at construction, from the DataSourceProvider
        // entry point, so every method below shares the same instances for the life of this
        // object.
        val sources = EntryPointHelper
            .getEntryPoint(
                context,
                DataSourceProvider::class.java
            )
        dataSource = sources.getDiagnosticsSource()
        statusRepository = sources.getConfigSource()
        variableCache = sources.getDeviceInfoSource()
        variableLoader = sources.getMeasurementSource()
    }

    /**
     * Returns true only when the threshold's enable variable, found by the name
     * AlarmLabels.getThresholdDescription gives, reads exactly "Enabled" after a variableLoader
     * pass. Any other text, or a missing name or variable, gives false.
     */
    private fun isEnabled(
        module: ModuleType?,
        sensorType: AlarmTexts.PtSensorType,
        thresholdType: AlarmTexts.ThresholdType,
        rule: Rule?
    ): Boolean {
        // A null rule short-circuits here, so module is only dereferenced with !! when a rule
        // exists; a null module with a non-null rule throws.
        if (rule == null) {
            return false
        }
        val fieldName =
            AlarmLabels.getThresholdDescription(module!!, sensorType, thresholdType)
        if (fieldName != null) {
            val field: FieldDefinition? = rule.findVariableByName(fieldName)
            if (field != null) {
                // displayValue is compared only after this pass has run on the field.
                variableLoader.applyVariableRule(
                    field,
                    RuleCopier.RuleState.createEmpty(),
                    false
                )
                return field.displayValue == "Enabled"
            }
        }
        return false
    }

    /**
     * Collects every variable of monitorVar whose id is one of the names
     * AlarmLabels.getSensorTypeNames lists for the sensor type, skipping ids not present. It then
     * returns the first one findActiveVariable reports as visible, or null when none is visible.
     */
    private fun findVariable(
        monitorVar: Rule,
        alarmType: AlarmTexts.PtSensorType
    ): FieldDefinition? {
        val variableList: MutableList<FieldDefinition> = ArrayList()
        for (unitTypeName in AlarmLabels.getSensorTypeNames(alarmType)) {
            val variable: FieldDefinition? = monitorVar.findVariableById(unitTypeName)
            if (variable != null) {
                variableList.add(variable)
            }
        }
        return findActiveVariable(variableList)
    }

    /**
     * Flattens groups into display rows: each group gives a title-only row, followed by one
     * title/value row per visible variable. For example, a group "G" with variables A (visible)
     * and B (hidden) yields rows "G" and "A". An empty input list yields an empty list.
     */
    private fun buildVariableItems(variables: List<Rule>): List<ParameterItem<Any>> {
        val items: MutableList<ParameterItem<Any>> = ArrayList()
        // Both passes run over the whole list before any visible or displayValue is read in the
        // loop below.
        variableCache.applyDataRules(variables,
            RuleVisitor.RuleFlags.createEmpty(),
            false
        )
        variableLoader.applyToAll(
            variables,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        for (group in variables) {
            val itemGroup = ParameterItem<Any>()
            itemGroup.title = (group.name)
            items.add(itemGroup)
            for (groupVariable in group.variables) {
                if (groupVariable.visible) {
                    val item = ParameterItem<Any>()
                    item.title = (groupVariable.name)
                    item.value = (groupVariable.displayValue)
                    items.add(item)
                }
            }
        }
        return items
    }

    /**
     * Getter, not a stored list: each access builds a new mutable list, so callers may modify the
     * result without affecting later calls.
     */
    private val communicationTypes: MutableList<ParameterItem<Any>>
        get() = mutableListOf(
            ParameterItem<Any>().apply {
                this.title = "Modbus TCP"
                this.module = (ModuleType.EKIP_COM_MODBUS_TCP)
            }, ParameterItem<Any>().apply {
                this.title = "Ekip COM Hub"
                this.module = (ModuleType.EKIP_COM_HUB)
            })

    /**
     * Fixed rows returned by getModuleSettings when isAvailable() is true. Rows with only serial
     * and version 8 ("Information", "Status") have the same shape getModuleSettings gives a group
     * row, and the rows after each one belong under it.
     */
    private fun getNetworkSettings(): List<DeviceProfile> {
        val ipArrays: MutableList<DeviceProfile> = mutableListOf(
            DeviceProfile().apply {
                this.serial = "Information"
                this.version = 8
            }, DeviceProfile().apply {
                this.firmware = "IP address"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.firmware = "Subnet mask"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.firmware = "Gateway"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.firmware = "Client 1 address"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.firmware = "Client 2 address"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.firmware = "Client 3 address"
                this.model = "0.0.0.0"
                this.version = 7
            }, DeviceProfile().apply {
                this.serial = "Status"
                this.version = 8
            }, DeviceProfile().apply {
                // Rows with a channels list use version 2, the same value getModuleSettings picks
                // for a variable that has value options and no scale.
                this.firmware = "CRC algorithm status"
                this.channels = mutableListOf("ACTIVE", "INACTIVE")
                this.model = "ACTIVE"
                this.version = 2
            }, DeviceProfile().apply {
                this.firmware = "CRC result"
                this.channels = mutableListOf("OK", "ERROR")
                this.model = "OK"
                this.version = 2
            })
        return ipArrays
    }

    /**
     * Rebuilt on each access like communicationTypes; returned by getInformation when
     * isAvailable() is true.
     */
    private val deviceInfo: MutableList<ParameterItem<Any>>
        get() = mutableListOf(
            ParameterItem<Any>().apply {
                this.title = ("Serial Number")
                this.value = ("123456789")
            }, ParameterItem<Any>().apply {
                this.title = ("Boot version")
                this.value = ("04.01")
            }, ParameterItem<Any>().apply {
                this.title = ("MAC")
                this.value = ("AC:D3:64:10:31:9D")
            }, ParameterItem<Any>().apply {
                this.title = ("Software version")
                this.value = ("2.44")
            }, ParameterItem<Any>().apply {
                this.title = ("Hardware version")
                this.value = ("00.13")
            }
        )

    /**
     * Fixed settings returned by getInOutSettings when isAvailable() is true. OUTPUT gives four
     * rows, INPUT gives two, and a null direction gives an empty list.
     */
    private fun getDefaultSettings(type: PortDirection?): List<DeviceProfile> {
        val settings: MutableList<DeviceProfile> = ArrayList()
        if (type == PortDirection.OUTPUT) {
            settings.add(DeviceProfile().apply {
                serial = "Contact Type"
                model = "Normally Open"
                channels = mutableListOf("Normally Open", "Normally Closed")
                version = 2
            })
            settings.add(DeviceProfile().apply {
                this.serial = "Latched"
                this.model = "OFF"
                this.channels = mutableListOf("ON", "OFF")
                this.version = 2
            })
            settings.add(DeviceProfile().apply {
                this.serial = "Signal Source"
                this.model = "None"
                this.channels = mutableListOf(
                    "None",
                    "L prealarm",
                    "L timing",
                    "S timing",
                    "L trip",
                    "S trip",
                    "I trip",
                    "G trip",
                    "Any trip",
                    "Any Timing",
                    "Threshold1 I1",
                    "Threshold2 I1",
                    "CB Open",
                    "CB Closed",
                    "Local Bus Not Active",
                    "Custom..."
                )
                this.version = 2
            })
            // vendor, label, ratio and hardware here fill the same DeviceProfile fields that
            // getInOutSettings fills from rangeMin, rangeMax, scale and title. Version 4 matches
            // the value it picks when ratio is non-zero.
            settings.add(DeviceProfile().apply {
                this.serial = "Delay"
                this.model = "0.00"
                this.vendor = "0"
                this.label = ("100")
                this.ratio = 0.01f
                this.hardware = "s"
                this.version = 4
            })
        } else if (type == PortDirection.INPUT) {
            settings.add(DeviceProfile().apply {
                this.serial = "Polarity"
                this.model = "Active Open"
                this.channels = mutableListOf("Active Open", "Active Closed")
                this.version = 2
            })
            settings.add(DeviceProfile().apply {
                this.serial = "Delay"
                this.model = "0.10"
                this.vendor = "0"
                this.label = ("100")
                this.hardware = "s"
                this.ratio = 0.01f
                this.version = 4
            })
        }
        return settings
    }

    /**
     * Fixed list returned by getInOuts when isAvailable() is true: two INPUT rows and three OUTPUT
     * rows, all with value "Enabled".
     */
    private fun getInOutList(): MutableList<ParameterItem<PortDirection>> {
        val items: MutableList<ParameterItem<PortDirection>> =
            mutableListOf(
                ParameterItem<PortDirection>().apply {
                    this.title = "Input1"
                    this.value = "Enabled"
                    this.role = PortDirection.INPUT
                }, ParameterItem<PortDirection>().apply {
                    this.title = "Input2"
                    this.value = "Enabled"
                    this.role = PortDirection.INPUT
                }, ParameterItem<PortDirection>().apply {
                    this.title = "Output1"
                    this.value = "Enabled"
                    this.role = PortDirection.OUTPUT
                }, ParameterItem<PortDirection>().apply {
                    this.title = "Output2"
                    this.value = "Enabled"
                    this.role = PortDirection.OUTPUT
                }, ParameterItem<PortDirection>().apply {
                    this.title = "Output3"
                    this.value = "Enabled"
                    this.role = PortDirection.OUTPUT
                }
            )
        return items
    }

    /**
     * Rebuilt on each access; getModules returns it for the SIGNALLING section when isAvailable()
     * is true.
     */
    private val resistorValues: List<ParameterItem<Any>>
        get() = mutableListOf(
            ParameterItem<Any>().apply {
                this.title = ("2k")
                this.module = (ModuleType._2K1)
            }, ParameterItem<Any>().apply {
                this.title = "4k"
                this.module = (ModuleType._4K)
            }, ParameterItem<Any>().apply {
                this.title = "10k-1"
                this.module = (ModuleType._10K1)
            }, ParameterItem<Any>().apply {
                this.title = "10k-2"
                this.module = (ModuleType._10K2)
            }, ParameterItem<Any>().apply {
                this.title = "10k-3"
                this.module = (ModuleType._10K3)
            }
        )

    /**
     * Reads one numeric threshold parameter for the sensor/threshold pair. getUnitsInternal picks
     * the candidate id list from AlarmLabels.getThresholdUnits (true) or getThresholdNames
     * (false). The first visible match is then refreshed and parsed. Returns null when the rule is
     * null, no candidate is visible, or displayValue is null.
     */
    private fun getThreshold(
        alarmType: AlarmTexts.PtSensorType,
        thresholdType: AlarmTexts.ThresholdType,
        ptMeasureRule: Rule?,
        getUnitsInternal: Boolean
    ): Float? {
        var alarmThreshold: Float? = null
        if (ptMeasureRule != null) {
            val variableList: MutableList<FieldDefinition> =
                ArrayList()
            for (variableName in (if (getUnitsInternal) AlarmLabels.getThresholdUnits(
                alarmType,
                thresholdType
            ) else AlarmLabels.getThresholdNames(alarmType, thresholdType))) {
                val monitorVariable: FieldDefinition? = ptMeasureRule.findVariableById(variableName)
                if (monitorVariable != null) {
                    variableList.add(monitorVariable)
                }
            }
            val monitorVariable: FieldDefinition? = findActiveVariable(variableList)
            if (monitorVariable != null) {
                variableLoader.applyVariableRule(
                    monitorVariable,
                    RuleCopier.RuleState.createEmpty(),
                    false
                )
                val value: String? = monitorVariable.displayValue
                if (value != null) {
                    // toFloat throws NumberFormatException for text such as "--"; getAlarmState
                    // catches that and reports "Alarm".
                    alarmThreshold = value.toFloat()
                }
            }
        }
        return alarmThreshold
    }

    /**
     * Returns "Disabled", "OK" or "Alarm" for the given sensor and threshold.
     */
    private fun getAlarmState(
        module: ModuleType?,
        alarmType: AlarmTexts.PtSensorType,
        thresholdType: AlarmTexts.ThresholdType,
        ptMeasureRule: Rule?,
        monitorVariable: FieldDefinition?
    ): String {
        // The "Disabled" result below covers both a threshold that is not enabled and a null
        // monitorVariable.
        if (isEnabled(module, alarmType, thresholdType, ptMeasureRule)) {
            if (monitorVariable != null) {
                // Holds the RuleState companion so that each applyVariableRule call below gets its
                // own createEmpty() instance.
                val applyEmptyFlags = RuleCopier.RuleState
                variableLoader.applyVariableRule(
                    monitorVariable,
                    applyEmptyFlags.createEmpty(),
                    false
                )
                try {
                    // Only NumberFormatException is caught below, so a null displayValue makes !!
                    // throw NullPointerException out of this method.
                    val current: Float = monitorVariable.displayValue?.toFloat()!!
                    // The same rule gives both operands. The true call reads the getThresholdUnits
                    // variable and the false call reads the getThresholdNames variable; either one
                    // missing yields "Alarm".
                    val upperThreshold: Float? = getThreshold(alarmType, thresholdType, ptMeasureRule, true)
                    val thresholdRange: Float? = getThreshold(alarmType, thresholdType, ptMeasureRule, false)
                    if (upperThreshold == null || thresholdRange == null) {
                        return "Alarm"
                    }
                    var alarmTypeVar: FieldDefinition? = null
                    // ptMeasureRule is non-null here, because isEnabled returned true, and that
                    // requires a rule.
                    if (ptMeasureRule != null) {
                        val alarmTypeName =
                            AlarmLabels.getThresholdCaption(module!!, alarmType, thresholdType)
                        alarmTypeVar = ptMeasureRule.findVariableByName((alarmTypeName ?: ""))
                    }
                    // The caption variable must exist on the rule; if the lookup found nothing, !!
                    // throws here.
                    variableLoader.applyVariableRule(
                        alarmTypeVar!!,
                        applyEmptyFlags.createEmpty(),
                        false
                    )
                    // "Up" alarms trigger above threshold plus range, others below threshold minus range
                    if (alarmTypeVar.displayValue == "Up") {
                        // Worked example: threshold 80, range 5, current 86 gives 86 > 85, which
                        // is "Alarm"; current 84 falls through to "OK".
                        if (current > upperThreshold!! + thresholdRange!!) {
                            return "Alarm"
                        }
                    } else {
                        // Worked example: threshold 10, range 2, current 7 gives 7 < 8, which is
                        // "Alarm"; current 9 falls through to "OK".
                        if (current < upperThreshold!! - thresholdRange!!) {
                            return "Alarm"
                        }
                    }
                } catch (e: NumberFormatException) {
                    return "Alarm"
                }
                return "OK"
            }
        }
        return "Disabled"
    }

    /**
     * Runs variableCache.applyVariableRules over the whole candidate list before testing
     * visibility, then returns the first visible entry in list order. An empty list, or no visible
     * entry, gives null.
     */
    private fun findActiveVariable(signals: List<FieldDefinition>): FieldDefinition? {
        variableCache.applyVariableRules(
            signals,
            RuleVisitor.RuleFlags.createEmpty(),
            false
        )
        for (signal in signals) {
            if (signal.visible) {
                return signal
            }
        }
        return null
    }

    /**
     * Lists the inputs/outputs of the module's in/out group as title/value rows tagged INPUT or
     * OUTPUT.
     */
    override fun getInOuts(module: ModuleType): List<ParameterItem<PortDirection>>? {
        // These four module types have no in/out list and always get an empty one, even when
        // isAvailable() is true.
        if (module === ModuleType.SYNCHRO || module === ModuleType._3T1 || module === ModuleType._3T2 || module === ModuleType.EKIP_CI) {
            return ArrayList()
        }
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            return getInOutList()
        }
        val monitorVars: Descriptor = equipment.telemetry
        // The module must have an entry in inOutPageNames; without one, !! throws
        // NullPointerException.
        val monitorPageName =
            AlarmTexts.inOutPageNames[module]!!
        val inOutPage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "inOutPage NOT FOUND")
                return ArrayList()
            }
        val settings: MutableList<ParameterItem<PortDirection>> =
            ArrayList()
        val inOutVarGroupName =
            AlarmTexts.inOutGroupNames[module]!!
        val inOutVarGroup: Rule =
            inOutPage.findNodeByName(inOutVarGroupName)
                ?: run {
                    DebugLogger.logError(tag, "inOutVarGroup NOT FOUND")
                    return settings
                }
        // displayValue is read only after this variableLoader pass over the group.
        variableLoader.applyDataRule(
            inOutVarGroup,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        for (setting in inOutVarGroup.variables) {
            val item = ParameterItem<PortDirection>()
            item.title = setting.name
            item.value = setting.displayValue
            // The role is inferred from the variable name alone: "Input1" or "INPUT 2" map to
            // INPUT, and every other name, including "Output1", maps to OUTPUT.
            item.role =
                if (setting.name.contains("input", ignoreCase = true)) PortDirection.INPUT else PortDirection.OUTPUT
            settings.add(item)
        }
        return settings
    }

    /**
     * Writes edited values for a module back to the device. Each variable on the module's page is
     * matched to the dataset entry whose upper-cased serial equals the variable's description.
     * Only matched variables are encoded and sent in one toPackets call.
     */
    override fun validateModule(module: ModuleType, dataset: List<DeviceProfile>): Boolean {
        val equipment: DeviceModel = statusRepository.settings
        // When isAvailable() is true nothing is written, and the call reports success.
        if (equipment.isAvailable()) {
            return true
        }
        val monitorVars: Descriptor = equipment.telemetry
        val monitorPageName =
            AlarmTexts.modulePageNames[module]!!
        val modulePage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "modulePage Communication  NOT FOUND")
                return false
            }
        val newValues: MutableList<FieldDefinition> =
            ArrayList()
        for (variableGroup in modulePage.nodes) {
            for (modVariable in variableGroup.variables) {
                var profile: DeviceProfile? = null
                // Variables with index -1 are never written; getModuleSettings gives these the
                // version 7 rows.
                if (modVariable.index != -1) {
                    for (profile1 in dataset) {
                        // Every dataset entry scanned must have a non-null serial, or !! throws.
                        // The first match with a non-null model wins, and later duplicates are
                        // ignored.
                        val serial: String = profile1.serial!!
                        if (TextCase.toUpperCase2(serial) == modVariable.description && profile1.model != null) {
                            profile = profile1
                            break
                        }
                    }
                    if (profile != null) {
                        modVariable.encodeValue(profile.model)
                        newValues.add(modVariable)
                    }
                }
            }
        }
        // If no variable matched, newValues is empty and toPackets still runs with it.
        val results: OperationResult = variableLoader.toPackets(
            newValues,
            false,
            true
        )!!
        // Success is reported only when the result code equals 3; any other code gives false.
        val success: Boolean =
            results.code == 3
        return success
    }

    /**
     * Writes the settings of one named input/output. The group is found on the module's in/out
     * page by the upper-cased inOutName, and each dataset entry is matched to a group variable by
     * its upper-cased serial.
     */
    override fun writeInOut(
        module: ModuleType,
        inOutName: String,
        dataset: List<DeviceProfile>
    ): Boolean {
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            return true
        }
        val monitorVars: Descriptor = equipment.telemetry
        val monitorPageName =
            AlarmTexts.inOutPageNames[module]!!
        val inOutPage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "inOutPage NOT FOUND")
                return false
            }
        val inOutVariable: Rule =
            inOutPage.findNodeByName(TextCase.toUpperCase2(inOutName))
                ?: run {
                    DebugLogger.logError(
                        tag,
                        "inOutName " + inOutName + " NOT FOUND"
                    )
                    return false
                }
        for (profile in dataset) {
            val serial: String = profile.serial!!
            val detailVariable: FieldDefinition? =
                inOutVariable.findVariableByName((TextCase.toUpperCase2(serial)))
            // A single unmatched serial returns false before toPackets runs, so nothing is sent
            // for that call.
            if (detailVariable == null) {
                DebugLogger.logError(tag, "detailVariable " + profile.serial!! + " NOT FOUND")
                return false
            }
            detailVariable.encodeValue(profile.model)
        }
        // All variables of the group are passed to toPackets, not only the ones encoded from the
        // dataset.
        val results: OperationResult = variableLoader.toPackets(inOutVariable.variables,
            false, true)!!
        val success: Boolean = results.code == 3
        return success
    }

    /**
     * Returns the variables of the module page's information group as title/value rows. deviceInfo
     * is returned when isAvailable() is true. An empty list is returned when the page or group is
     * missing.
     */
    override fun getInformation(module: ModuleType?): List<ParameterItem<Any>> {
        val list: MutableList<ParameterItem<Any>> = ArrayList()
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            return deviceInfo
        }
        val monitorVars: Descriptor = equipment.telemetry
        // A null module has no entry in modulePageNames, so !! throws for it.
        val monitorPageName =
            AlarmTexts.modulePageNames[module]!!
        val modulePage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "modulePage NOT FOUND")
                return list
            }
        val informationsVarGroupName = AlarmTexts.informationsGroupName
        val informationsVarGroup: Rule =
            modulePage.findNodeByName(informationsVarGroupName)
                ?: run {
                    DebugLogger.logError(tag, "informationsVarGroup NOT FOUND")
                    return list
                }
        variableLoader.applyDataRule(
            informationsVarGroup,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        for (setting in informationsVarGroup.variables) {
            val item = ParameterItem<Any>()
            item.title = (setting.name)
            item.value = (setting.displayValue)
            list.add(item)
        }
        return list
    }

    /**
     * Lists the modules of a section whose telemetry page exists and is grayed after an
     * active-flag variableCache pass. Each module row's title is the module's stringValue.
     */
    override fun getModules(moduleSection: ModuleKind): List<ParameterItem<Any>> {
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            // When isAvailable() is true, SIGNALLING gets resistorValues and every other section
            // gets communicationTypes.
            return if (moduleSection === ModuleKind.SIGNALLING) resistorValues else communicationTypes
        }
        // Both when expressions cover every ModuleKind without an else, so adding a kind requires
        // adding a branch to each.
        val packets = when (moduleSection) {
            ModuleKind.SIGNALLING -> AlarmTexts.signallingPageNames
            ModuleKind.COMMUNICATION -> AlarmTexts.communicationPageNames
        }
        val modules: Array<ModuleType> =
            when (moduleSection) {
                ModuleKind.SIGNALLING -> ModuleType.signallingModules
                ModuleKind.COMMUNICATION -> ModuleType.getCommunicationModules()
            }
        val monitorPages: MutableList<DeviceNode> = ArrayList()
        val monitorModules: MutableList<ModuleType> = ArrayList()
        // Page names and module types are matched by position, so modules must have at least as
        // many entries as packets, or modules[i] throws ArrayIndexOutOfBoundsException.
        for (i in 0 until packets.size) {
            val monitorPage: DeviceNode? =
                equipment.telemetry.findPageByName(packets[i])
            if (monitorPage != null) {
                monitorPages.add(monitorPage)
                monitorModules.add(modules[i])
            }
        }
        // Unlike the other passes in this class, this one uses createActive() flags; grayed is
        // read only after it.
        variableCache.applyNodeRules(monitorPages,
            RuleVisitor.RuleFlags.createActive(),
            false
        )
        val models: MutableList<ParameterItem<Any>> =
            ArrayList()
        // Each found page is paired with the module at the same index as its page name. Only pages
        // flagged isGrayed produce a module entry.
        for (item in monitorPages.zip(monitorModules)) {
            if (item.first.grayed) {
                val i = ParameterItem<Any>()
                i.title = (item.second.stringValue)
                i.module = (item.second)
                models.add(i)
            }
        }
        return models
    }

    /**
     * Builds editable DeviceProfile rows for one named input/output. When isAvailable() is true,
     * getDefaultSettings supplies the fixed rows for the given category instead.
     */
    override fun getInOutSettings(
        module: ModuleType,
        inOutName: String,
        category: PortDirection
    ): List<DeviceProfile> {
        val list: MutableList<DeviceProfile> = ArrayList()
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            return getDefaultSettings(category)
        }
        val monitorVars: Descriptor = equipment.telemetry
        val monitorPageName =
            AlarmTexts.inOutPageNames[module]!!
        val inOutPage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "inOutPage NOT FOUND")
                return list
            }
        val inOutModuleInfo: Rule =
            inOutPage.findNodeByName(TextCase.toUpperCase2(inOutName))
                ?: run {
                    DebugLogger.logError(
                        tag,
                        "inOutVarGroup NOT FOUND"
                    )
                    return list
                }
        // Both passes run on the group before any displayValue, range or scale is copied below.
        variableCache.applyDataRule(
            inOutModuleInfo,
            RuleVisitor.RuleFlags.createEmpty(),
            false
        )
        variableLoader.applyDataRule(
            inOutModuleInfo,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        for (setting in inOutModuleInfo.variables) {
            // This one variable is always left out of the returned settings, matched by exact
            // name.
            if (setting.name == "min Activation Time") {
                continue
            }
            val item = DeviceProfile()
            item.serial = setting.name
            item.firmware = setting.name
            item.model = setting.displayValue
            item.channels = getValueOptions(setting)
            // rangeMin/rangeMax are copied as text into vendor and label, the same fields
            // getDefaultSettings fills with "0" and "100".
            item.vendor = setting.rangeMin.toString()
            item.label = (setting.rangeMax.toString())
            item.hardware = setting.title
            item.ratio = setting.scale
            // Example: scale 0.01 gives version 4, and scale 0 gives version 2.
            item.version =
                if (item.ratio == 0f) 2 else 4
            list.add(item)
        }
        return list
    }

    /**
     * Builds a flat list for a module's settings page: for each group named in moduleGroupNames,
     * in that order, a header row with version 8, then one row per visible variable.
     * getNetworkSettings is returned when isAvailable() is true.
     */
    override fun getModuleSettings(module: ModuleType?): List<DeviceProfile> {
        val list: MutableList<DeviceProfile> = ArrayList()
        val equipment: DeviceModel = statusRepository.settings
        if (equipment.isAvailable()) {
            return getNetworkSettings()
        }
        val monitorVars: Descriptor = equipment.telemetry
        val monitorPageName =
            AlarmTexts.modulePageNames[module]!!
        val modulePage: DeviceNode =
            monitorVars.findPageByName(monitorPageName) ?: run {
                DebugLogger.logError(tag, "modulePage NOT FOUND")
                return list
            }
        variableCache.applyNodeRule(
            modulePage,
            RuleVisitor.RuleFlags.createEmpty(),
            false
        )
        variableLoader.applyNodeRule(
            modulePage,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        // A module with no entry in moduleGroupNames yields no groups, so only an empty list is
        // returned (the page lookup above must still succeed).
        for (moduleInfoPageName in AlarmTexts.moduleGroupNames[module] ?: emptyList()) {
            val moduleInfo: Rule =
                modulePage.findNodeByName(moduleInfoPageName)
                    ?: continue
            // Groups that are missing or not enabled add neither a header row nor any variable
            // rows.
            if (!moduleInfo.enabled) {
                continue
            }
            val item = DeviceProfile()
            item.serial = moduleInfo.name
            item.version = 8
            list.add(item)
            for (setting in moduleInfo.variables) {
                if (setting.visible) {
                    val item = DeviceProfile()
                    item.serial = setting.name
                    item.firmware = setting.name
                    item.model = setting.displayValue
                    item.channels = getValueOptions(setting)
                    item.vendor = setting.rangeMin.toString()
                    item.label = (setting.rangeMax.toString())
                    item.hardware = if (setting.title == null
                    ) "" else setting.title
                    item.ratio = setting.scale
                    // Checked in order: index -1 gives 7, otherwise a non-zero scale gives 4,
                    // otherwise any value options give 2, else 1. Example: index 3, scale 0,
                    // choices ["ON","OFF"] gives 2.
                    item.version = if (setting.index == -1) 7 else if (item.ratio != 0f) 4 else if (!item.channels.isEmpty()
                    ) 2 else 1
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Dispatches to the per-module readers; module types not listed, and the case where
     * isAvailable() is true, give an empty list.
     */
    override fun getEquipmentData(module: ModuleType): List<ParameterItem<Any>> {
        val topology: DeviceModel = statusRepository.settings
        if (topology.isAvailable()) {
            return ArrayList()
        }
        return when (module) {
            ModuleType.SYNCHRO -> getSynchroItems(topology)
            ModuleType._3T1, ModuleType._3T2 -> getThreeTAlarms(module, topology)
            ModuleType.EKIP_CI -> getEkipCiItems(topology)
            else -> ArrayList()
        }
    }

    /**
     * Same dispatch pattern as getEquipmentData, but for information rows; EKIP_CI has no branch
     * here and gets an empty list.
     */
    override fun getModuleData(module: ModuleType): List<ParameterItem<Any>> {
        val topology: DeviceModel = statusRepository.settings
        if (topology.isAvailable()) {
            return ArrayList()
        }
        return when (module) {
            ModuleType.SYNCHRO -> getSynchroInfo(topology)
            ModuleType._3T1, ModuleType._3T2 -> getThreeTInfo(module, topology)
            else -> ArrayList()
        }
    }

    /**
     * Picks the 3T1 or 3T2 page by module type (any other type uses the 3T2 page) and turns its
     * threeTSynchroGroupName group into rows through buildVariableItems.
     */
    fun getThreeTInfo(module: ModuleType, equipment: DeviceModel): List<ParameterItem<Any>> {
        val deviceInfoPage: DeviceNode = (if (module === ModuleType._3T1) {
            equipment.telemetry.findPageByName(AlarmTexts.threeT1PageName)
        } else {
            equipment.telemetry.findPageByName(AlarmTexts.threeT2PageName)
        })
            ?: run {
                DebugLogger.logError(tag, "synchro page NOT FOUND")
                return ArrayList()
            }
        val deviceInfoVariables: Rule =
            deviceInfoPage.findNodeByName(AlarmTexts.threeTSynchroGroupName)
                ?: return ArrayList()
        return buildVariableItems(mutableListOf(deviceInfoVariables))
    }

    /**
     * Builds alarm rows for a 3T module: for each sensor type with a visible measurement, a header
     * row, then one row per ThresholdType whose value is "Disabled", "OK" or "Alarm".
     */
    fun getThreeTAlarms(
        module: ModuleType,
        equipment: DeviceModel
    ): List<ParameterItem<Any>> {
        val monitorPage: DeviceNode = (if (module === ModuleType._3T1) {
            equipment.telemetry.findPageByName(AlarmTexts.threeT1PageName)
        } else {
            equipment.telemetry.findPageByName(AlarmTexts.threeT2PageName)
        })
            ?: run {
                DebugLogger.logError(tag, "3T page not found NOT FOUND")
                return ArrayList()
            }
        val listInfo: MutableList<ParameterItem<Any>> = ArrayList()
        val monitorVariables: MutableList<Rule> = ArrayList()
        // These groups are collected into monitorVariables, but the rows below are built only from
        // ptMeasureRule and the Ekip page rule.
        for (monitorPageName in AlarmTexts.threeTGroupNames) {
            val monitorVariable: Rule? = monitorPage.findNodeByName(monitorPageName)
            if (monitorVariable != null) {
                monitorVariables.add(monitorVariable)
            }
        }

        // A missing main group, or a missing Ekip page, ends the method with an empty list.
        val ptMeasureRule: Rule =
            monitorPage.findNodeByName(AlarmTexts.threeTMainGroupName) ?: return listInfo
        val ekip_pageName: DeviceNode =
            equipment.telemetry.findPageByName(AlarmTexts.ekipPageName)
                ?: return listInfo
        val ekip_variableName: String? = AlarmLabels.getModuleName(module)
        // The enable, threshold and caption variables are read from this Ekip page rule, not from
        // the 3T page. When it is null, getAlarmState reports "Disabled" for every row.
        val ekipThreeTVar: Rule? =
            if (ekip_variableName != null) ekip_pageName.findNodeByName(ekip_variableName) else null

        // Each sensor type with a visible measurement variable adds a header row, followed by one
        // row per threshold type. Sensor types without one are skipped.
        for (alarmType in AlarmTexts.PtSensorType.values()) {
            val monitorVariable: FieldDefinition? =
                findVariable(ptMeasureRule, alarmType) ?: continue
            val name = ParameterItem<Any>()
            name.title = (monitorVariable!!.name)
            listInfo.add(name)
            for (thresholdType in AlarmTexts.ThresholdType.values()) {
                val item = ParameterItem<Any>()
                item.title = (thresholdType.name)
                // getAlarmState is called once per threshold type, and each call repeats the
                // enable and threshold lookups on the same rule.
                item.value = (getAlarmState(module, alarmType, thresholdType, ekipThreeTVar, monitorVariable))
                listInfo.add(item)
            }
        }
        return listInfo
    }

    /**
     * Returns at most one row, the Ekip CI signal variable, and only when it is visible after both
     * passes. A missing page, group or variable gives an empty list.
     */
    fun getEkipCiItems(equipment: DeviceModel): List<ParameterItem<Any>> {
        val passGroup: DeviceNode =
            equipment.telemetry.findPageByName(AlarmTexts.ekipSignallingCiPageName)
                ?: run {
                    DebugLogger.logError(tag, "EKIP_SIGNALLING_CI_VAR NOT FOUND")
                    return ArrayList()
                }
        val listItems: MutableList<ParameterItem<Any>> = ArrayList()
        val checkVar: Rule =
            passGroup.findNodeByName(AlarmTexts.ekipSignallingCiGroupName) ?: return listItems
        val signalName = AlarmTexts.ekipSignallingCiVarName
        val signalVar: FieldDefinition =
            checkVar.findVariableByName(signalName) ?: return listItems
        // Here the variableLoader pass runs before the variableCache pass, the reverse of the
        // order used in buildVariableItems and getInOutSettings.
        variableLoader.applyVariableRule(
            signalVar,
            RuleCopier.RuleState.createEmpty(),
            false
        )
        variableCache.applyVariableRule(
            signalVar,
            RuleVisitor.RuleFlags.createEmpty(),
            false
        )
        if (signalVar.visible) {
            val synchroItem = ParameterItem<Any>()
            synchroItem.title = (signalVar.name)
            synchroItem.value = (signalVar.displayValue)
            listItems.add(synchroItem)
        }
        return listItems
    }

    /**
     * Turns the synchro page's single synchroGroupName group into rows; a missing page or group
     * gives an empty list.
     */
    fun getSynchroInfo(equipment: DeviceModel): List<ParameterItem<Any>> {
        val deviceInfoPage: DeviceNode =
            equipment.telemetry.findPageByName(AlarmTexts.synchroPageName)
                ?: run {
                    DebugLogger.logError(tag, "synchro page NOT FOUND")
                    return ArrayList()
                }
        val deviceInfoVariables: Rule =
            deviceInfoPage.findNodeByName(AlarmTexts.synchroGroupName)
                ?: return ArrayList()
        return buildVariableItems(mutableListOf(deviceInfoVariables))
    }

    /**
     * Collects every group listed in synchroGroupNames that exists on the synchro page, in list
     * order, and flattens them through buildVariableItems. Missing groups are skipped.
     */
    fun getSynchroItems(equipment: DeviceModel): List<ParameterItem<Any>> {
        val deviceInfoPage: DeviceNode =
            equipment.telemetry.findPageByName(AlarmTexts.synchroPageName)
                ?: run {
                    DebugLogger.logError(tag, "synchro page NOT FOUND")
                    return ArrayList()
                }
        val synchroVariables: MutableList<Rule> = ArrayList()
        for (monitorPageName in AlarmTexts.synchroGroupNames) {
            val monitorVariable: Rule? = deviceInfoPage.findNodeByName(monitorPageName)
            if (monitorVariable != null) {
                synchroVariables.add(monitorVariable)
            }
        }
        return buildVariableItems(synchroVariables)
    }

    /**
     * Copies the variable's value options into a new list, preferring choices over enumValues.
     * When both are non-empty only choices are used, and when both are empty the list is empty.
     */
    fun getValueOptions(variable: FieldDefinition): MutableList<String> {
        val options: MutableList<String> = ArrayList()
        if (variable.choices.isNotEmpty()) {
            for (choice in variable.choices)
                options.add(choice)
        } else if (variable.enumValues.isNotEmpty()) {
            for (choice in variable.enumValues)
                options.add(choice)
        }
        return options
    }
}
