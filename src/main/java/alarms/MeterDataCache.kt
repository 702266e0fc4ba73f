/*
 * Builds (name, value) display rows for groups of meter measurements and serves them through
 * LabelSource. At construction it obtains a DeviceManager and a RuleCopier from the
 * DataSourceProvider entry point. It then looks up named pages, nodes and variable ids in the
 * device's telemetry descriptor and keeps the found FieldDefinition objects in one list per
 * measurement group, each paired with a row list seeded with "-". Each label method either returns
 * rows from MeterReadings, when the device settings report available, or runs its group's
 * variables through the RuleCopier and rebuilds the rows from them. The row lists are shared
 * state: the public getters and the label methods hand out the same mutable lists that every
 * refresh clears and refills.
 */
package alarms

import android.content.Context
import app.data.field.FieldDefinition
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.di.EntryPointHelper
import app.services3.LabelSource
import device.config.DebugLogger
import device.config.MeterReadings
import labels2.MeasurementStrings
import provider.DataSourceProvider

/**
 * Each row list pairs with the FieldDefinition list of the same group. The exception is
 * powerValues, which covers active, reactive and apparent power together through the single
 * powerVariables list.
 */
class MeterDataCache(context: Context)  : LabelSource {

    /**
     * Supplies settings.telemetry, read once by each loader, and settings.isAvailable(), which
     * every label method checks on every call to pick its branch.
     */
    private val meter: DeviceManager
    /**
     * Used only in the fallback branch of the label methods, through applyVariableRules.
     */
    private val loader : RuleCopier

    /**
     * Row lists hold (variable name, value text). They are seeded with "-" placeholders at load
     * time and replaced with toPairs output on each fallback refresh.
     */
    private val currents = ArrayList<Pair<String, String>>()

    private val voltages = ArrayList<Pair<String, String>>()

    /**
     * Holds rows for active, reactive and apparent power in that order, so up to 12 rows when all
     * three nodes are found.
     */
    private val powerValues = ArrayList<Pair<String, String>>()

    private val activeEnergy = ArrayList<Pair<String, String>>()

    private val reactiveEnergy = ArrayList<Pair<String, String>>()

    private val apparentEnergy = ArrayList<Pair<String, String>>()

    private val lineValues = ArrayList<Pair<String, String>>()

    private val phaseValues = ArrayList<Pair<String, String>>()

    private val powerFactors = ArrayList<Pair<String, String>>()

    private val displacementFactors = ArrayList<Pair<String, String>>()

    /**
     * Filled with !! lookups, so these lists never hold null. An id missing from a found node
     * throws during construction.
     */
    private val currentVariables = ArrayList<FieldDefinition>()

    private val voltageVariables = ArrayList<FieldDefinition>()

    /**
     * Accumulates all three power groups in one list. loadPowerDescriptors relies on takeLast(4)
     * to pick out the group it has just appended.
     */
    private val powerVariables = ArrayList<FieldDefinition>()

    private val activeEnergyVariables = ArrayList<FieldDefinition>()

    private val reactiveEnergyVariables = ArrayList<FieldDefinition>()

    private val apparentEnergyVariables = ArrayList<FieldDefinition>()

    /**
     * Nullable lists: ids absent from the descriptor are stored as null and later dropped by
     * filterNotNull, so one missing id does not stop the rest of its group.
     */
    private val lineVariables = ArrayList<FieldDefinition?>()

    private val phaseVariables = ArrayList<FieldDefinition?>()

    private val powerFactorVariables = ArrayList<FieldDefinition?>()

    private val displacementVariables = ArrayList<FieldDefinition?>()

    /**
     * The property initializers above run first in declaration order, so the lists exist when the
     * loaders fill them. meter must be assigned before any loader runs, because each loader reads
     * meter.settings.telemetry.
     */
    init {

        val entryPoint = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        meter = entryPoint.getConfigSource()
        loader = entryPoint.getMeasurementSource()

        // The three loaders touch disjoint lists, so their order among themselves does not change
        // the result.
        loadPowerDescriptors()
        loadEnergyDescriptors()
        loadLineDescriptors()

    }

    /**
     * Keeps only variables whose valid is true and error is false, so the result can be shorter
     * than the input or empty. Each value is displayValue plus a space and the title. The title is
     * left off when displayValue equals "not valid" in any letter case, or when the title is null
     * or empty. Example: displayValue "230.4" with title "V" gives "230.4 V", while "Not Valid"
     * with title "V" stays "Not Valid".
     */
    private fun toPairs(list : List<FieldDefinition>) : List<Pair<String, String>>
    {
        val newPairs = ArrayList<Pair<String, String>>()
        for (variable in list) {
            if (variable.valid && !variable.error) {
                val displayValue = variable.displayValue
                var unitString = if (displayValue.equals("not valid", true)) "" else variable?.title?.let {
                    if (it.isNotEmpty()) " ${variable.title}" else ""
                }
                // A null here comes only from a null title, and it becomes an empty suffix.
                unitString = if (unitString == null) {
                    ""
                } else {
                    unitString
                }
                newPairs.add(Pair(variable.name, displayValue + unitString))
            }
        }
        return newPairs

    }

    /**
     * If the energy page is missing, nothing is cleared or added, and the three energy groups stay
     * empty; their fallback label methods then return empty lists. The variable lists are appended
     * to and never reset, so this method relies on running once, as it does from init.
     */
    private fun loadEnergyDescriptors()
    {
        val richDescriptor = meter.settings.telemetry

        richDescriptor.findPageByName(MeasurementStrings.energy)?.let {

                energyPage ->

            getActiveEnergy().clear()
            getReactiveEnergy().clear()
            getApparentEnergy().clear()

            // A group is read only when its node is found. Within a found node every id must
            // exist, or !! throws and the constructor fails.
            energyPage.findNodeByName(MeasurementStrings.activeImportEnergy)?.let { node ->
                activeEnergyVariables.add(node.findVariableById("ActiveImportEnergyL1")!!)
                activeEnergyVariables.add(node.findVariableById("ActiveImportEnergyL2")!!)
                activeEnergyVariables.add(node.findVariableById("ActiveImportEnergyL3")!!)
                activeEnergyVariables.add(node.findVariableById("ActiveImportEnergyTot")!!)

                // One "-" row per variable gives the row list entries before the first refresh
                // replaces them.
                for (variable in activeEnergyVariables)
                {
                    getActiveEnergy().add(Pair(variable.name, "-"))
                }
            }

            energyPage.findNodeByName(MeasurementStrings.reactiveImportEnergy)?.let { node ->
                reactiveEnergyVariables.add(node.findVariableById("ReactiveImportEnergyL1")!!)
                reactiveEnergyVariables.add(node.findVariableById("ReactiveImportEnergyL2")!!)
                reactiveEnergyVariables.add(node.findVariableById("ReactiveImportEnergyL3")!!)
                reactiveEnergyVariables.add(node.findVariableById("ReactiveImportEnergyTot")!!)

                for (variable in reactiveEnergyVariables)
                {
                    getReactiveEnergy().add(Pair(variable.name, "-"))
                }
            }

            energyPage.findNodeByName(MeasurementStrings.apparentImportEnergy)?.let { node ->
                apparentEnergyVariables.add(node.findVariableById("ApparentImportEnergyL1")!!)
                apparentEnergyVariables.add(node.findVariableById("ApparentImportEnergyL2")!!)
                apparentEnergyVariables.add(node.findVariableById("ApparentImportEnergyL3")!!)
                apparentEnergyVariables.add(node.findVariableById("ApparentImportEnergyTot")!!)

                for (variable in apparentEnergyVariables)
                {
                    getApparentEnergy().add(Pair(variable.name, "-"))
                }
            }

        }
    }

    /**
     * Unlike the power and energy loaders, this one does not throw on missing ids. The
     * findVariableById results are stored as-is, nulls included. Each null logs an error under the
     * tag MeasurementService and gets no placeholder row.
     */
    private fun loadLineDescriptors()
    {
        val richDescriptor = meter.settings.telemetry

            richDescriptor.findPageByName(MeasurementStrings.powerQuality)?.let {

                    powerPage ->

                getLineValues().clear()
                getPhaseValues().clear()
                getPowerFactors().clear()
                getDisplacementFactors().clear()

                powerPage.findNodeByName(MeasurementStrings.thd)?.let { node ->

                    lineVariables.add(node.findVariableById("IL1"))
                    lineVariables.add(node.findVariableById("IL2"))
                    lineVariables.add(node.findVariableById("IL3"))
                    lineVariables.add(node.findVariableById("IN"))

                    lineVariables.add(node.findVariableById("VL1"))
                    lineVariables.add(node.findVariableById("VL2"))
                    lineVariables.add(node.findVariableById("VL3"))
                    lineVariables.add(node.findVariableById("VL12"))
                    lineVariables.add(node.findVariableById("VL23"))
                    lineVariables.add(node.findVariableById("VL31"))

                    // A null entry gets no row, so the row list can be shorter than lineVariables.
                    // For example, if VL12 is absent, lineVariables holds 10 entries but only 9
                    // rows are added.
                    for (variable in lineVariables)
                    {
                        if (variable != null) {
                            getLineValues().add(Pair(variable.name, "-"))
                        }
                        else
                        {
                            DebugLogger.logError("MeasurementService","ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                        }
                    }
                }

                // Same null-tolerant handling, with three ids from the unbalances node.
                powerPage.findNodeByName(MeasurementStrings.unbalances)?.let { node ->
                    phaseVariables.add(node.findVariableById("PhaseVoltage"))
                    phaseVariables.add(node.findVariableById("LineVoltage"))
                    phaseVariables.add(node.findVariableById("Current"))

                    for (variable in phaseVariables)
                    {
                        if (variable != null) {
                            getPhaseValues().add(Pair(variable.name, "-"))
                        }
                        else
                        {
                            DebugLogger.logError("MeasurementService","ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                        }
                    }
                }

                // Four power factor ids, handled like the groups above.
                powerPage.findNodeByName(MeasurementStrings.powerFactor)?.let { node ->
                    powerFactorVariables.add(node.findVariableById("PowerFactorL1"))
                    powerFactorVariables.add(node.findVariableById("PowerFactorL2"))
                    powerFactorVariables.add(node.findVariableById("PowerFactorL3"))
                    powerFactorVariables.add(node.findVariableById("TotalPowerFactor"))

                    for (variable in powerFactorVariables)
                    {
                        if (variable != null) {
                            getPowerFactors().add(Pair(variable.name, "-"))
                        }
                        else
                        {
                            DebugLogger.logError("MeasurementService","ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                        }
                    }
                }

                // Four displacement factor ids from the cosPhi node, handled the same way.
                powerPage.findNodeByName(MeasurementStrings.cosPhi)?.let { node ->
                    displacementVariables.add(node.findVariableById("DisplacementFactorL1"))
                    displacementVariables.add(node.findVariableById("DisplacementFactorL2"))
                    displacementVariables.add(node.findVariableById("DisplacementFactorL3"))
                    displacementVariables.add(node.findVariableById("TotalDisplacementFactor"))

                    for (variable in displacementVariables)
                    {
                        if (variable != null) {
                            getDisplacementFactors().add(Pair(variable.name, "-"))
                        }
                        else
                        {
                            DebugLogger.logError("MeasurementService", "ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                        }
                    }
                }

        }
    }

    /**
     * Reads the realTimeMeasurements page. The current and voltage nodes fill their own lists,
     * while all three power nodes append to powerVariables and add their rows to powerValues.
     */
    private fun loadPowerDescriptors()
    {
        val richDescriptor = meter.settings.telemetry

            richDescriptor.findPageByName(MeasurementStrings.realTimeMeasurements)?.let {

                    measurementPage ->

                getCurrents().clear()
                getVoltages().clear()
                getPowerValues().clear()

                measurementPage.findNodeByName(MeasurementStrings.current)?.let {
                    currentVariables.add(it.findVariableById("CurrentL1")!!)
                    currentVariables.add(it.findVariableById("CurrentL2")!!)
                    currentVariables.add(it.findVariableById("CurrentL3")!!)
                    currentVariables.add(it.findVariableById("Neutral")!!)

                    for (variable in currentVariables)
                    {
                        getCurrents().add(Pair(variable.name, "-"))
                    }
                }

                measurementPage.findNodeByName(MeasurementStrings.voltage)?.let {
                    // Six voltage ids: three single ones and three pairs. Any one missing throws.
                    voltageVariables.add(it.findVariableById("VoltageV1")!!)
                    voltageVariables.add(it.findVariableById("VoltageV2")!!)
                    voltageVariables.add(it.findVariableById("VoltageV3")!!)

                    voltageVariables.add(it.findVariableById("VoltageV12")!!)
                    voltageVariables.add(it.findVariableById("VoltageV23")!!)
                    voltageVariables.add(it.findVariableById("VoltageV31")!!)

                    for (variable in voltageVariables)
                    {
                        getVoltages().add(Pair(variable.name, "-"))
                    }

                }

                measurementPage.findNodeByName(MeasurementStrings.activePower)?.let {

                    powerVariables.add(it.findVariableById("ActivePowerL1")!!)
                    powerVariables.add(it.findVariableById("ActivePowerL2")!!)
                    powerVariables.add(it.findVariableById("ActivePowerL3")!!)
                    powerVariables.add(it.findVariableById("ActivePowerTot")!!)

                    for (variable in powerVariables)
                    {
                        getPowerValues().add(Pair(variable.name, "-"))
                    }
                }

                // takeLast(4) selects exactly the four reactive variables just appended, whether
                // or not the active node was found. With active present the list has 8 entries and
                // takes indices 4 to 7. Without it the list has 4 entries and takes all of them.
                measurementPage.findNodeByName(MeasurementStrings.reactivePower)?.let {

                    powerVariables.add(it.findVariableById("ReactivePowerL1")!!)
                    powerVariables.add(it.findVariableById("ReactivePowerL2")!!)
                    powerVariables.add(it.findVariableById("ReactivePowerL3")!!)
                    powerVariables.add(it.findVariableById("ReactivePowerTot")!!)

                    for (variable in powerVariables.takeLast(4))
                    {
                        getPowerValues().add(Pair(variable.name, "-"))
                    }
                }

                measurementPage.findNodeByName(MeasurementStrings.apparentPower)?.let {
                    powerVariables.add(it.findVariableById("ApparentPowerL1")!!)
                    powerVariables.add(it.findVariableById("ApparentPowerL2")!!)
                    powerVariables.add(it.findVariableById("ApparentPowerL3")!!)
                    powerVariables.add(it.findVariableById("ApparentPowerTot")!!)

                    // Same reasoning: with all three nodes present the list holds 12 entries, and
                    // takeLast(4) yields the four apparent ones.
                    for (variable in powerVariables.takeLast(4))
                    {
                        getPowerValues().add(Pair(variable.name, "-"))
                    }
                }
        }
    }

    /**
     * When settings report available, rows come straight from MeterReadings.voltages(). Otherwise
     * the voltage variables go through applyVariableRules with an empty rule state and false, and
     * toPairs rebuilds the rows. The returned list is the same object getVoltages() exposes, so a
     * caller holding it sees it cleared and refilled on the next fallback call.
     */
    override fun getStatusLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.voltages()
        }
        else
        {
            // Runs before toPairs, which then reads valid, error, displayValue and title from
            // these same objects.
            loader.applyVariableRules(voltageVariables, RuleCopier.RuleState.createEmpty(), false)

            getVoltages().clear()
            getVoltages().addAll(toPairs(voltageVariables))
            return getVoltages()
        }
    }

    /**
     * Both branches serve apparent energy: MeterReadings.apparentImportEnergy() or the
     * apparentEnergyVariables rows.
     */
    override fun getAlarmLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.apparentImportEnergy()
        }
        else
        {
            loader.applyVariableRules(apparentEnergyVariables, RuleCopier.RuleState.createEmpty(), false)
            getApparentEnergy().clear()
            getApparentEnergy().addAll(toPairs(apparentEnergyVariables))
            return getApparentEnergy()
        }
    }

    /**
     * The available branch returns MeterReadings.unbalances(). The fallback builds rows from the
     * thd variables in lineVariables, with nulls dropped by filterNotNull in both the rule call
     * and toPairs.
     */
    override fun getInfoLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.unbalances()
        }
        else {
            loader.applyVariableRules(lineVariables.filterNotNull(), RuleCopier.RuleState.createEmpty(), false)

            getLineValues().clear()
            getLineValues().addAll(toPairs(lineVariables.filterNotNull()))
            return getLineValues()
        }
    }

    /**
     * Both branches serve reactive energy, following the same available-or-refresh pattern as
     * getStatusLabels.
     */
    override fun getErrorLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.reactiveImportEnergy()
        }
        else {
            loader.applyVariableRules(reactiveEnergyVariables, RuleCopier.RuleState.createEmpty(), false)
            getReactiveEnergy().clear()
            getReactiveEnergy().addAll(toPairs(reactiveEnergyVariables))
            return getReactiveEnergy()
        }
    }

    /**
     * Both branches serve active energy, following the same pattern.
     */
    override fun getHelpLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.activeImportEnergy()
        }
        else {
            loader.applyVariableRules(activeEnergyVariables, RuleCopier.RuleState.createEmpty(), false)
            getActiveEnergy().clear()
            getActiveEnergy().addAll(toPairs(activeEnergyVariables))
            return getActiveEnergy()
        }
    }

    /**
     * The fallback refreshes all power groups at once. It gives up to 12 rows, in the order
     * active, reactive, apparent, minus any that toPairs drops as invalid or in error.
     */
    override fun getUnitLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.powerValues()
        }
        else {
            loader.applyVariableRules(
                powerVariables,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            getPowerValues().clear()
            getPowerValues().addAll(toPairs(powerVariables))
            return getPowerValues()
        }
    }

    /**
     * The available branch returns MeterReadings.errorRates(). The fallback uses the unbalance
     * variables in phaseVariables, filtered for null.
     */
    override fun getTimerLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.errorRates()
        }
        else {
            loader.applyVariableRules(phaseVariables.filterNotNull(), RuleCopier.RuleState.createEmpty(), false)
            getPhaseValues().clear()
            getPhaseValues().addAll(toPairs(phaseVariables.filterNotNull()))
            return getPhaseValues()
        }
    }

    /**
     * Both branches serve the current group, whose fallback holds up to four rows including
     * Neutral.
     */
    override fun getPrimaryLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.currents()
        }
        else {
            loader.applyVariableRules(
                currentVariables,
                RuleCopier.RuleState.createEmpty(),
                false
            )
            getCurrents().clear()
            getCurrents().addAll(toPairs(currentVariables))
            return getCurrents()
        }
    }

    /**
     * Both branches serve power factor, with null variables filtered out in the fallback.
     */
    override fun getSecondaryLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.powerFactor()
        }
        else {
            loader.applyVariableRules(
                powerFactorVariables.filterNotNull(),
                RuleCopier.RuleState.createEmpty(),
                false
            )
            getPowerFactors().clear()
            getPowerFactors().addAll(toPairs(powerFactorVariables.filterNotNull()))
            return getPowerFactors()
        }
    }

    /**
     * Both branches serve displacement factor, with null variables filtered out in the fallback.
     */
    override fun getExtraLabels(): List<Pair<String, String>> {
        if (meter.settings.isAvailable()) {
            return MeterReadings.displacementFactor()
        }
        else {
            loader.applyVariableRules(
                displacementVariables.filterNotNull(),
                RuleCopier.RuleState.createEmpty(),
                false
            )
            getDisplacementFactors().clear()
            getDisplacementFactors().addAll(toPairs(displacementVariables.filterNotNull()))
            return getDisplacementFactors()
        }
    }

    /**
     * Each getter returns the live backing list, not a copy. Changes made by a caller are seen by
     * every other holder until the next fallback refresh clears the list.
     */
    fun getActiveEnergy(): MutableList<Pair<String, String>> {
        return activeEnergy
    }

    fun getApparentEnergy(): MutableList<Pair<String, String>> {
        return apparentEnergy
    }

    fun getCurrents(): MutableList<Pair<String, String>> {
        return currents
    }

    fun getDisplacementFactors(): MutableList<Pair<String, String>> {
        return displacementFactors
    }

    fun getPowerFactors(): MutableList<Pair<String, String>> {
        return powerFactors
    }

    fun getLineValues(): MutableList<Pair<String, String>> {
        return lineValues
    }

    fun getPhaseValues(): MutableList<Pair<String, String>> {
        return phaseValues
    }

    fun getPowerValues(): MutableList<Pair<String, String>> {
        return powerValues
    }

    fun getReactiveEnergy(): MutableList<Pair<String, String>> {
        return reactiveEnergy
    }

    fun getVoltages(): MutableList<Pair<String, String>> {
        return voltages
    }

}
